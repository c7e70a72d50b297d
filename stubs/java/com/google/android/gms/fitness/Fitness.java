// Stand-in for Google Fit's Fitness entry point: its APIs for a GoogleApiClient and its history client,
// all backed by FitnessStore.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Api;

public final class Fitness {
    public static final Api<Api.ApiOptions.NoOptions> CONFIG_API = FitnessStore.api("Fitness.CONFIG_API");
    public static final Api<Api.ApiOptions.NoOptions> HISTORY_API = FitnessStore.api("Fitness.HISTORY_API");
    public static final ConfigApi ConfigApi = new ConfigApi();
    public static final HistoryApi HistoryApi = new HistoryApi();

    private Fitness() {
    }

    public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) {
        if (account == null) throw new NullPointerException("account");
        return new HistoryClient(FitnessStore.of(context));
    }
}

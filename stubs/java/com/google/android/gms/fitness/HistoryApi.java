// Stand-in for Google Fit's HistoryApi: reads stored data points through a GoogleApiClient.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;

public final class HistoryApi {
    HistoryApi() {
    }

    public PendingResult<DataReadResult> readData(GoogleApiClient client, DataReadRequest request) {
        // Answers at once from a local store, unlike Google Fit.
        return PendingResults.immediatePendingResult(FitnessStore.of(client.getContext()).read(request));
    }
}

// Stand-in for play-services-auth's Auth, whose sign-in API needs Google Play services: the sign-in API a
// GoogleApiClient adds (connects without Play services) and a sign-out that forgets the stand-in account.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.FitnessStore;

public final class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = FitnessStore.api("Auth.GOOGLE_SIGN_IN_API");
    public static final SignInApi GoogleSignInApi = new SignInApi();

    private Auth() {
    }

    public static final class SignInApi {
        private SignInApi() {
        }

        public PendingResult<Status> signOut(GoogleApiClient client) {
            GoogleSignIn.setSignedInAccount(client.getContext(), null);
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }
    }
}

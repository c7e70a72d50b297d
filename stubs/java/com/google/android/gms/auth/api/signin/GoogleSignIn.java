// Stand-in for play-services-auth's GoogleSignIn, which needs Google Play services: the account signed in
// on the stand-in screen SignInActivity, kept in memory per application until sign-out.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public final class GoogleSignIn {
    private static final Map<Context, GoogleSignInAccount> ACCOUNTS = new WeakHashMap<>();

    private GoogleSignIn() {
    }

    /**
     * Kept in memory only, so a new process starts signed out, unlike play-services-auth, which
     * stores the account.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        synchronized (ACCOUNTS) {
            return ACCOUNTS.get(context.getApplicationContext());
        }
    }

    /**
     * Only Play services can make an account with granted scopes, so the stand-in account holds what
     * the user allowed as its requested scopes.
     */
    public static boolean hasPermissions(GoogleSignInAccount account, GoogleSignInOptionsExtension extension) {
        return account != null && account.getRequestedScopes().containsAll(extension.getImpliedScopes());
    }

    /** Opens the sign-in screen; its answer comes to the activity's onActivityResult with requestCode. */
    public static void requestPermissions(Activity activity, int requestCode, GoogleSignInAccount account,
            GoogleSignInOptionsExtension extension) {
        ArrayList<String> scopes = new ArrayList<>();
        if (account != null) {
            for (Scope scope : account.getRequestedScopes()) scopes.add(scope.getScopeUri());
        }
        for (Scope scope : extension.getImpliedScopes()) scopes.add(scope.getScopeUri());
        Intent intent = new Intent(activity, SignInActivity.class)
                .putStringArrayListExtra(SignInActivity.EXTRA_SCOPES, scopes);
        activity.startActivityForResult(intent, requestCode);
    }

    /** For the stand-in screen and sign-out: null forgets the account. */
    public static void setSignedInAccount(Context context, GoogleSignInAccount account) {
        synchronized (ACCOUNTS) {
            if (account == null) ACCOUNTS.remove(context.getApplicationContext());
            else ACCOUNTS.put(context.getApplicationContext(), account);
        }
    }
}

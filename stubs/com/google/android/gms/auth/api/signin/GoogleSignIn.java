// Stands in for Google Sign-In's GoogleSignIn. The sign-in result is the account carried by the Intent the sign-in
// screen returns, under GoogleSignInAccount's class name (only a test's own call gives one); without one the
// sign-in failed as cancelled.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    private static final int SIGN_IN_CANCELLED = 12501;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = data == null ? null
                : (GoogleSignInAccount) data.getSerializableExtra(GoogleSignInAccount.class.getName());
        return account != null ? new Task<>(account, null) : new Task<>(null, new ApiException(SIGN_IN_CANCELLED));
    }
}

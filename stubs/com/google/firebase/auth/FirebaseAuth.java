// Stands in for Firebase Auth's FirebaseAuth, one per app: no user is signed in until a sign-in with a credential
// that holds a token (there is no auth server here to check it; only a test's own call gives one).
package com.google.firebase.auth;

import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private final FirebaseApp app;
    private FirebaseUser currentUser;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseAuth getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseAuth(app);
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (TextUtils.isEmpty(credential.token)) {
            return new Task<>(null, new IllegalArgumentException("The credential holds no token"));
        }
        currentUser = new FirebaseUser();
        return new Task<>(new AuthResult() { }, null);
    }
}

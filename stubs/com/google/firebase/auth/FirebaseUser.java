// Stands in for Firebase Auth's FirebaseUser: a signed-in user. With no auth server here, the user's profile
// (name, e-mail, photo) is unknown.
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {
    public String getDisplayName() {
        return null;
    }

    public String getEmail() {
        return null;
    }

    public Uri getPhotoUrl() {
        return null;
    }
}

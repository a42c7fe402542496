// Stands in for Firebase Auth's FacebookAuthProvider.
package com.google.firebase.auth;

public final class FacebookAuthProvider {
    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential(accessToken);
    }
}

// Stands in for Firebase Auth's AuthResult: the result of a sign-in.
package com.google.firebase.auth;

public interface AuthResult {
}

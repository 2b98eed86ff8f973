// Stand-in for Firebase Auth's GoogleAuthProvider (com.google.firebase.auth), not the real SDK:
// turns the Google ID token from the sign-in stand-in into a credential for FirebaseAuth.
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class GoogleAuthProvider {

    private GoogleAuthProvider() {
    }

    @NonNull
    public static AuthCredential getCredential(@Nullable String idToken, @Nullable String accessToken) {
        // The access token is not needed: the ID token names the account.
        return new AuthCredential("google.com", idToken);
    }
}

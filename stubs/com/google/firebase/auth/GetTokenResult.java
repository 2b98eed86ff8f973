// Stand-in for Firebase Auth's GetTokenResult (com.google.firebase.auth), not the real SDK: the
// ID token from FirebaseUser.getIdToken.
package com.google.firebase.auth;

import androidx.annotation.Nullable;

public class GetTokenResult {

    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    @Nullable
    public String getToken() {
        return token;
    }
}

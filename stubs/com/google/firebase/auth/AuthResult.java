// Stand-in for Firebase Auth's AuthResult (com.google.firebase.auth), not the real SDK: the
// result of signInWithCredential.
package com.google.firebase.auth;

import androidx.annotation.Nullable;

public class AuthResult {

    private final FirebaseUser user;
    private final AdditionalUserInfo additionalUserInfo;

    AuthResult(FirebaseUser user, AdditionalUserInfo additionalUserInfo) {
        this.user = user;
        this.additionalUserInfo = additionalUserInfo;
    }

    @Nullable
    public FirebaseUser getUser() {
        return user;
    }

    @Nullable
    public AdditionalUserInfo getAdditionalUserInfo() {
        return additionalUserInfo;
    }
}

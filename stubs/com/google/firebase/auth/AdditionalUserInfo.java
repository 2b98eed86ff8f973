// Stand-in for Firebase Auth's AdditionalUserInfo (com.google.firebase.auth), not the real SDK:
// whether the sign-in created the account, and the provider it came from.
package com.google.firebase.auth;

import androidx.annotation.Nullable;

public class AdditionalUserInfo {

    private final String providerId;
    private final boolean newUser;

    AdditionalUserInfo(String providerId, boolean newUser) {
        this.providerId = providerId;
        this.newUser = newUser;
    }

    /** "google.com" for a Google sign-in. */
    @Nullable
    public String getProviderId() {
        return providerId;
    }

    public boolean isNewUser() {
        return newUser;
    }
}

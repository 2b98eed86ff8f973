// Stand-in for play-services-auth's GoogleSignIn (com.google.android.gms.auth.api.signin), not the
// real SDK: hands out the GoogleSignInClient stand-in. GoogleSignInOptions itself is the real class
// from play-services-base.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

import androidx.annotation.NonNull;

public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    @NonNull
    public static GoogleSignInClient getClient(@NonNull Context context, @NonNull GoogleSignInOptions options) {
        // Both arguments are ignored, unlike the SDK.
        return new GoogleSignInClient();
    }
}

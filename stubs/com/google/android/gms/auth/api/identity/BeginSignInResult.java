// Stand-in for Google Identity's BeginSignInResult (com.google.android.gms.auth.api.identity,
// play-services-auth), not the real SDK: the PendingIntent of the stand-in account chooser.
package com.google.android.gms.auth.api.identity;

import android.app.PendingIntent;

import androidx.annotation.NonNull;

public final class BeginSignInResult {

    private final PendingIntent pendingIntent;

    BeginSignInResult(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    @NonNull
    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }
}

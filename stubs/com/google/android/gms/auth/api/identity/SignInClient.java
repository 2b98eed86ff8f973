// Stand-in for Google Identity's One Tap SignInClient (com.google.android.gms.auth.api.identity,
// play-services-auth), not the real SDK. Get one from Identity.getSignInClient.
package com.google.android.gms.auth.api.identity;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Only three of the real client's methods.
 */
public interface SignInClient {

    /** Gives a PendingIntent that opens the account chooser; launch it for a result. */
    @NonNull
    Task<BeginSignInResult> beginSignIn(@NonNull BeginSignInRequest request);

    /** Reads the chosen account from the chooser's result Intent. */
    @NonNull
    SignInCredential getSignInCredentialFromIntent(@Nullable Intent data) throws ApiException;

    @NonNull
    Task<Void> signOut();
}

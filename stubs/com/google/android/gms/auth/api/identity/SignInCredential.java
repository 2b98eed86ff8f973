// Stand-in for Google Identity's SignInCredential (com.google.android.gms.auth.api.identity,
// play-services-auth), not the real SDK: the account chosen in the stand-in chooser.
package com.google.android.gms.auth.api.identity;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Lacks the real class's password, phone number and given and family name getters.
 */
public final class SignInCredential {

    private final String id;
    private final String displayName;
    private final Uri profilePictureUri;
    private final String googleIdToken;

    SignInCredential(String id, String displayName, Uri profilePictureUri, String googleIdToken) {
        this.id = id;
        this.displayName = displayName;
        this.profilePictureUri = profilePictureUri;
        this.googleIdToken = googleIdToken;
    }

    /** The account's email address. */
    @NonNull
    public String getId() {
        return id;
    }

    @Nullable
    public String getDisplayName() {
        return displayName;
    }

    @Nullable
    public Uri getProfilePictureUri() {
        return profilePictureUri;
    }

    /** An ID token for GoogleAuthProvider.getCredential(idToken, null). */
    @Nullable
    public String getGoogleIdToken() {
        return googleIdToken;
    }
}

// Stand-in for Google Identity (com.google.android.gms.auth.api.identity, play-services-auth), not
// the real SDK: One Tap sign-in on this machine. beginSignIn hands out a PendingIntent for the
// stand-in account chooser (com.google.android.gms.auth.api.signin.internal.SignInHubActivity),
// which returns RESULT_OK with a local account; getSignInCredentialFromIntent turns that result
// into a SignInCredential whose Google ID token FirebaseAuth accepts. No network is used.
package com.google.android.gms.auth.api.identity;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class Identity {

    /** Activity that stands in for the account chooser (declared in the app's manifest). */
    static final String CHOOSER_ACTIVITY = "com.google.android.gms.auth.api.signin.internal.SignInHubActivity";
    /** Result extra written by the chooser: a Bundle with "id", "displayName", "photoUri", "googleIdToken". */
    static final String EXTRA_CREDENTIAL = "com.google.android.gms.auth.api.identity.SIGN_IN_CREDENTIAL";

    private Identity() {
    }

    @NonNull
    public static SignInClient getSignInClient(@NonNull Context context) {
        return new LocalSignInClient(context.getApplicationContext());
    }

    private static final class LocalSignInClient implements SignInClient {
        private final Context context;

        LocalSignInClient(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public Task<BeginSignInResult> beginSignIn(@NonNull BeginSignInRequest request) {
            Intent chooser = new Intent().setComponent(new ComponentName(context, CHOOSER_ACTIVITY));
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, chooser,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            // Always succeeds here, while the real beginSignIn fails with an ApiException when no
            // matching account can be offered.
            return Tasks.forResult(new BeginSignInResult(pendingIntent));
        }

        @NonNull
        @Override
        public SignInCredential getSignInCredentialFromIntent(@Nullable Intent data) throws ApiException {
            if (data == null) {
                throw new ApiException(Status.RESULT_INTERNAL_ERROR);
            }
            Bundle account = data.getBundleExtra(EXTRA_CREDENTIAL);
            if (account == null || account.getString("id") == null) {
                throw new ApiException(Status.RESULT_CANCELED);
            }
            String photo = account.getString("photoUri");
            return new SignInCredential(
                    account.getString("id"),
                    account.getString("displayName"),
                    photo == null ? null : Uri.parse(photo),
                    account.getString("googleIdToken"));
        }

        @NonNull
        @Override
        public Task<Void> signOut() {
            return Tasks.forResult(null);
        }
    }
}

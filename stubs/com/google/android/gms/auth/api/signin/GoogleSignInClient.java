// Stand-in for play-services-auth's GoogleSignInClient (com.google.android.gms.auth.api.signin),
// not the real SDK: the app keeps one for signing out and revoking access; both complete at once,
// since the stand-in keeps no Google session of its own (FirebaseAuth holds the signed-in user).
package com.google.android.gms.auth.api.signin;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    @NonNull
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<Void> revokeAccess() {
        return Tasks.forResult(null);
    }
}

// Stand-in for Firebase Auth's FirebaseUser (com.google.firebase.auth), not the real SDK: the
// local account that FirebaseAuth signs in, with the members the app reads.
package com.google.firebase.auth;

import android.net.Uri;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class FirebaseUser {

    private final FirebaseAuth auth;
    private final String uid;
    String displayName;
    String email;
    Uri photoUrl;
    boolean emailVerified;

    FirebaseUser(FirebaseAuth auth, String uid) {
        this.auth = auth;
        this.uid = uid;
    }

    @NonNull
    public String getUid() {
        return uid;
    }

    @Nullable
    public String getDisplayName() {
        return displayName;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    @Nullable
    public Uri getPhotoUrl() {
        return photoUrl;
    }

    /** Always "firebase", as for the real user object; the sign-in provider is in AdditionalUserInfo. */
    @NonNull
    public String getProviderId() {
        return "firebase";
    }

    public boolean isAnonymous() {
        return false;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    /** Deletes the account; if it is the current user, that user is signed out. */
    @NonNull
    public Task<Void> delete() {
        // Always succeeds here; the real SDK can fail with
        // FirebaseAuthRecentLoginRequiredException after an old sign-in.
        auth.deleteAccount(this);
        return Tasks.forResult(null);
    }

    /** Fails once the account has been deleted. */
    @NonNull
    public Task<Void> reload() {
        if (!auth.exists(this)) {
            return Tasks.forException(new FirebaseException("There is no user record corresponding to this identifier."));
        }
        return Tasks.forResult(null);
    }

    /** Confirms the account still exists; the credential itself was checked at sign-in. */
    @NonNull
    public Task<Void> reauthenticate(@NonNull AuthCredential credential) {
        return reload();
    }

    /** A JWT-shaped token naming this user; it is not signed. */
    @NonNull
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        if (!auth.exists(this)) {
            return Tasks.forException(new FirebaseException("There is no user record corresponding to this identifier."));
        }
        // forceRefresh is ignored: each call mints a new token, where the real SDK reuses a cached
        // one.
        long now = System.currentTimeMillis() / 1000;
        JSONObject claims = new JSONObject();
        try {
            claims.put("iss", "https://securetoken.google.com/local");
            claims.put("sub", uid);
            claims.put("user_id", uid);
            if (email != null) {
                claims.put("email", email);
            }
            claims.put("email_verified", emailVerified);
            claims.put("iat", now);
            claims.put("exp", now + 3600);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String token = encode("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + encode(claims.toString()) + ".";
        return Tasks.forResult(new GetTokenResult(token));
    }

    @NonNull
    public Task<Void> updateProfile(@NonNull UserProfileChangeRequest request) {
        if (request.displayNameSet) {
            displayName = request.displayName;
        }
        if (request.photoUriSet) {
            photoUrl = request.photoUri;
        }
        return Tasks.forResult(null);
    }

    private static String encode(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}

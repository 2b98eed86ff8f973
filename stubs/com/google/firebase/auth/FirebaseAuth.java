// Stand-in for Firebase Auth (com.google.firebase.auth), not the real SDK: a local sign-in
// service. Signing in with a Google credential from the sign-in stand-in
// (com.google.android.gms.auth.api.identity) makes a local account the current user; the
// "server" side (known accounts) lives in memory for the life of the process, like the Firestore
// replacement. Auth-state listeners are called on the main looper, as the real SDK does.
package com.google.firebase.auth;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {

    /** Called on the main thread when a listener is added and whenever the user signs in or out. */
    public interface AuthStateListener {
        void onAuthStateChanged(@NonNull FirebaseAuth auth);
    }

    private static final String TAG = "FirebaseAuth";
    private static FirebaseAuth instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    /** Accounts the "server" knows, by uid (kept for the process's life). */
    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    @NonNull
    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    @Nullable
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void addAuthStateListener(@NonNull AuthStateListener listener) {
        listeners.add(listener);
        mainHandler.post(() -> listener.onAuthStateChanged(this));
    }

    public void removeAuthStateListener(@NonNull AuthStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Signs in with a credential from {@link GoogleAuthProvider#getCredential}. The Google ID token
     * is read for the account's id, name, email and picture; the same Google account always gets
     * the same uid.
     */
    @NonNull
    public Task<AuthResult> signInWithCredential(@NonNull AuthCredential credential) {
        // Neither the token's signature nor its exp claim is checked here; the real SDK sends the
        // credential to the Firebase server, which verifies both.
        JSONObject claims = decodeIdToken(credential.idToken);
        if (claims == null || claims.optString("sub").isEmpty()) {
            // A plain FirebaseException, where the real SDK fails with its subclass
            // FirebaseAuthInvalidCredentialsException.
            return Tasks.forException(new FirebaseException(
                    "The supplied auth credential is malformed or has expired."));
        }
        String sub = claims.optString("sub");
        String email = claims.optString("email", null);
        String name = claims.optString("name", null);
        String picture = claims.optString("picture", null);
        boolean verified = claims.optBoolean("email_verified", email != null);
        String uid = uidFor(credential.provider, sub);

        boolean isNewUser;
        FirebaseUser user;
        synchronized (this) {
            user = accounts.get(uid);
            isNewUser = user == null;
            if (isNewUser) {
                user = new FirebaseUser(this, uid);
                accounts.put(uid, user);
            }
            user.displayName = name;
            user.email = email;
            user.photoUrl = picture == null || picture.isEmpty() ? null : Uri.parse(picture);
            user.emailVerified = verified;
            currentUser = user;
        }
        Log.d(TAG, "signInWithCredential: " + uid + " (" + email + "), new=" + isNewUser);
        notifyListeners();
        // Already complete on return, unlike the real SDK's task, which completes after the server
        // replies.
        return Tasks.forResult(new AuthResult(user,
                new AdditionalUserInfo(credential.provider, isNewUser)));
    }

    public void signOut() {
        synchronized (this) {
            currentUser = null;
        }
        notifyListeners();
    }

    /** Accepts any email address; no mail leaves this machine. */
    @NonNull
    public Task<Void> sendPasswordResetEmail(@NonNull String email) {
        Log.d(TAG, "sendPasswordResetEmail: " + email + " (not sent by the stand-in)");
        return Tasks.forResult(null);
    }

    // --- used by FirebaseUser ---

    synchronized boolean exists(FirebaseUser user) {
        return accounts.get(user.getUid()) == user;
    }

    void deleteAccount(FirebaseUser user) {
        boolean wasCurrent;
        synchronized (this) {
            accounts.remove(user.getUid());
            wasCurrent = currentUser == user;
            if (wasCurrent) {
                currentUser = null;
            }
        }
        if (wasCurrent) {
            notifyListeners();
        }
    }

    private void notifyListeners() {
        for (AuthStateListener listener : listeners) {
            mainHandler.post(() -> listener.onAuthStateChanged(this));
        }
    }

    /** Reads the claims (middle part) of a JWT-shaped ID token; null if it is not one. */
    @Nullable
    private static JSONObject decodeIdToken(@Nullable String idToken) {
        if (idToken == null) {
            return null;
        }
        String[] parts = idToken.split("\\.");
        if (parts.length < 2) {
            return null;
        }
        try {
            byte[] json = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            return new JSONObject(new String(json, StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | JSONException e) {
            return null;
        }
    }

    /** A 28-character uid, fixed for a provider account. */
    private static String uidFor(String provider, String sub) {
        final String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((provider + ":" + sub).getBytes(StandardCharsets.UTF_8));
            StringBuilder uid = new StringBuilder();
            for (int i = 0; i < 28; i++) {
                uid.append(alphabet.charAt((digest[i] & 0xff) % alphabet.length()));
            }
            return uid.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

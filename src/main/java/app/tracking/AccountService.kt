package app.tracking

import android.content.Context
import android.util.Log
import app.stats.FirestoreStats
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.BeginSignInResult
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.auth.api.identity.SignInCredential
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.messaging.FirebaseMessaging
import com.sybetix.locationtracker.gps.tracker.phonetracker.ModelClasses.UserProfile
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Response
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.UserModel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await

/**
 * Account service: the signed-in Firebase user, Google One Tap sign-in, the user's document in the
 * "users" collection (written through UserTokenListener with the FCM token and device details),
 * sign-out and account deletion.
 */
class AccountService(
    @JvmField val context: Context,
    @JvmField val auth: FirebaseAuth,
    @JvmField val firestore: FirebaseFirestore,
    @JvmField val messaging: FirebaseMessaging,
    @JvmField val stats: FirestoreStats,
    val oneTapClient: SignInClient,
    val signInClient: GoogleSignInClient,
    val signInRequest: BeginSignInRequest,
    val signUpRequest: BeginSignInRequest
) {
    /** Session seen by the login screen; accessToken is set while a user is signed in. */
    class Session(val accessToken: String?)

    /**
     * Built anew on each read, so it never holds a stale value; accessToken here carries the
     * Firebase uid, or null when signed out.
     */
    val session: Session
        get() = Session(auth.currentUser?.uid)

    /** Result of the last One Tap request; its pendingIntent opens the account chooser. */
    var oneTapResult: BeginSignInResult? = null

    /** Google ID token of the last credential this process signed in with. */
    var googleIdToken: String? = null

    /**
     * Signed out gives an empty string, not null, so callers test isBlank.
     */
    fun currentUserId(): String = auth.currentUser?.uid ?: ""

    fun getCurrentUserId(): String = currentUserId()

    fun getUserId(): String = currentUserId()

    /**
     * The JvmName keeps this getter from clashing on the JVM with getUserId() above, which
     * compiles to the same name.
     */
    val userId: String
        @JvmName("userIdValue") get() = currentUserId()

    fun hasUser(): Boolean = auth.currentUser != null

    fun getUserName(): String? = auth.currentUser?.displayName

    /** Publishes the current sign-in state to the AuthRepository LiveData. */
    fun prepareSession() {
        AuthRepository.updateUser(auth.currentUser)
    }

    /**
     * The signed-in user as a UserModel: null when signed out; first the Firebase profile, then the
     * stored document merged in (ResultHandler kind 0) each time the document changes.
     */
    fun observeUser(): Flow<UserModel?> = callbackFlow {
        var registration: ListenerRegistration? = null
        // Each auth change first drops the previous user's document listener, so after a sign-out
        // or account switch the old user's document is never delivered again.
        val listener = FirebaseAuth.AuthStateListener { firebaseAuth ->
            registration?.remove()
            registration = null
            val user = firebaseAuth.currentUser
            if (user == null) {
                // trySend does not suspend, which the listener callback cannot do.
                trySend(null)
            } else {
                val base = UserModel(
                    userID = user.uid,
                    username = user.displayName,
                    email = user.email,
                    profileImage = user.photoUrl?.toString() ?: ""
                )
                // The profile-only model goes out before the document arrives, so collectors see
                // the user even if the read is slow or fails.
                trySend(base)
                registration = firestore.collection("users").document(user.uid)
                    .addSnapshotListener { snapshot, error ->
                        if (snapshot != null) {
                            // Each snapshot counts as one document read; a failed listen only
                            // bumps errorCount and sends nothing.
                            stats.addDocuments(1)
                            ResultHandler(0, base, this).invoke(snapshot)
                        } else if (error != null) {
                            stats.errorCount++
                        }
                    }
            }
        }
        // Firebase calls the listener once on registration with the current state, so the flow
        // emits without waiting for a change.
        auth.addAuthStateListener(listener)
        // Both listeners are removed when the collector cancels; otherwise they would outlive the
        // flow.
        awaitClose {
            auth.removeAuthStateListener(listener)
            registration?.remove()
        }
    }

    fun userFlow(): Flow<UserModel?> = observeUser()

    /** Reads the signed-in user's document once; null when signed out or not stored yet. */
    suspend fun fetchCurrentUser(): UserModel? {
        val uid = currentUserId()
        // An empty uid names no document, so signed-out callers get null without a read.
        if (uid.isBlank()) return null
        val snapshot = firestore.collection("users").document(uid).get().await()
        // Counted after the await, so a failed read throws past this line and is not counted.
        stats.addRequests(1)
        return if (snapshot.exists()) snapshot.toObject(UserModel::class.java) else null
    }

    /** Starts One Tap with the sign-in request, falling back to the sign-up request. */
    suspend fun oneTapSignIn(): Response<Boolean> {
        return try {
            // The sign-in request goes first; any failure retries with the sign-up request, and
            // only the second exception is logged and returned.
            oneTapResult = oneTapClient.beginSignIn(signInRequest).await()
            Response.Success(true)
        } catch (e: Exception) {
            try {
                oneTapResult = oneTapClient.beginSignIn(signUpRequest).await()
                Response.Success(true)
            } catch (e: Exception) {
                Log.e("ACCOUNT_SERVICE", "One Tap failed", e)
                Response.Failure(e)
            }
        }
    }

    /** Reloads the auth state; Success(true) while a user is signed in. */
    suspend fun fetchState(): Response<Boolean> {
        return try {
            // Reloads before reading currentUser, so a reload error returns Failure instead of a
            // stale answer.
            reloadUser()
            AuthRepository.updateUser(auth.currentUser)
            Response.Success(auth.currentUser != null)
        } catch (e: Exception) {
            Response.Failure(e)
        }
    }

    /**
     * Signs in to Firebase with the Google credential from One Tap, then writes the user document;
     * callback gets (document was new, message) when the write has finished.
     */
    suspend fun launchRequest(credential: SignInCredential, callback: (Boolean, String) -> Any?): Response<Boolean> {
        return try {
            // The Google ID token is kept before the Firebase sign-in, so it is stored even if
            // that sign-in fails.
            saveSession(credential)
            val firebaseCredential = GoogleAuthProvider.getCredential(credential.googleIdToken, null)
            val user = auth.signInWithCredential(firebaseCredential).await().user
                ?: return Response.Success(false)
            AuthRepository.updateUser(user)
            // Returns once the document has been read; the token fetch and write finish later, so
            // the callback can run after Success(true) is returned.
            writeUserDocument(user, callback)
            Response.Success(true)
        } catch (e: Exception) {
            Log.e("ACCOUNT_SERVICE", "Sign-in with credential failed", e)
            Response.Failure(e)
        }
    }

    /** Keeps the Google ID token of the credential for re-authentication. */
    suspend fun saveSession(credential: SignInCredential?) {
        googleIdToken = credential?.googleIdToken
    }

    /** Refreshes the user's document (token, device, battery, sign-in date). */
    suspend fun updateUser(user: FirebaseUser?) {
        if (user == null) return
        // Callers here only get a log line; handleWriteResult also logs failures.
        writeUserDocument(user) { _, message -> Log.d("ACCOUNT_SERVICE", message) }
    }

    suspend fun syncUser() {
        updateUser(auth.currentUser)
    }

    private suspend fun writeUserDocument(user: FirebaseUser, callback: (Boolean, String) -> Any?) {
        val uid = user.uid
        val docRef = firestore.collection("users").document(uid)
        // An absent document marks a new user, which decides the callback's message.
        val snapshot = docRef.get().await()
        stats.addRequests(1)
        // The write happens in UserTokenListener once the FCM token arrives, not before this
        // method returns.
        messaging.token.addOnCompleteListener(
            UserTokenListener(this, user, !snapshot.exists(), snapshot, uid, docRef, callback)
        )
    }

    /** Completion of the user-document write started by UserTokenListener. */
    fun handleWriteResult(task: Task<Void?>, callback: (Boolean, String) -> Any?, isNewUser: Boolean) {
        // The callback runs exactly once either way; writes are counted only on success.
        if (task.isSuccessful) {
            stats.writes++
            stats.successCount++
            callback(isNewUser, context.getString(if (isNewUser) R.string.account_created else R.string.signed_in))
        } else {
            stats.failureCount++
            Log.e("ACCOUNT_SERVICE", "Writing the user document failed", task.exception)
            callback(isNewUser, context.getString(R.string.sign_in_failed))
        }
    }

    /** Deleting an account needs a fresh ID token of the signed-in user. */
    suspend fun requiresIdToken(): Boolean = checkSession()

    /**
     * True while any user is signed in, whatever the age of its token.
     */
    suspend fun checkSession(): Boolean = auth.currentUser != null

    /**
     * false reuses the cached token, refreshing it only when expired; refreshToken forces a new
     * one.
     */
    suspend fun fetchIdToken(): String? = auth.currentUser?.getIdToken(false)?.await()?.token

    suspend fun refreshToken(): String? = auth.currentUser?.getIdToken(true)?.await()?.token

    suspend fun reloadUser() {
        auth.currentUser?.reload()?.await()
    }

    /**
     * Removes the user from its circles, deletes its document, revokes Google access and deletes
     * the Firebase user.
     */
    suspend fun deleteAccount(idToken: String?): Response<Boolean> {
        // Signed out gives Success(false) without touching anything.
        val user = auth.currentUser ?: return Response.Success(false)
        val uid = user.uid
        val docRef = firestore.collection("users").document(uid)
        // Circle memberships are read before the document is deleted, since afterwards there is no
        // list to remove the uid from.
        val snapshot = docRef.get().await()
        stats.addRequests(1)
        (snapshot.get("circlesJoined") as? List<*>)?.forEach { circleId ->
            firestore.collection("circles").document(circleId as String)
                .update("members", FieldValue.arrayRemove(uid)).await()
            stats.writes++
        }
        docRef.delete().await()
        stats.deletes++
        signInClient.revokeAccess().await()
        oneTapClient.signOut().await()
        // Firebase may refuse to delete a user whose last sign-in is not recent.
        user.delete().await()
        googleIdToken = null
        AuthRepository.updateUser(null)
        // Only whether a token was passed is logged, never its value.
        Log.i("ACCOUNT_SERVICE", "Deleted account $uid (token ${if (idToken != null) "given" else "none"})")
        return Response.Success(true)
    }

    suspend fun signOut(): Response<Boolean> {
        return try {
            // Google sessions end before Firebase's; if either fails, Failure is returned with the
            // Firebase user still signed in.
            oneTapClient.signOut().await()
            signInClient.signOut().await()
            auth.signOut()
            googleIdToken = null
            AuthRepository.updateUser(null)
            Response.Success(true)
        } catch (e: Exception) {
            Response.Failure(e)
        }
    }

    suspend fun updateProfile(request: UserProfileChangeRequest): Response<Boolean> {
        val user = auth.currentUser ?: return Response.Success(false)
        return try {
            user.updateProfile(request).await()
            Response.Success(true)
        } catch (e: Exception) {
            Response.Failure(e)
        }
    }

    /** Stores the edited profile fields on the user's document and the Firebase profile name. */
    suspend fun saveProfile(profile: UserProfile?): Response<Boolean> {
        val user = auth.currentUser ?: return Response.Success(false)
        if (profile == null) return Response.Success(false)
        return try {
            // Null fields are dropped so update leaves those stored fields unchanged; e.g. a
            // profile with only userName writes just "username".
            val updates = mapOf(
                "username" to profile.userName,
                "firstName" to profile.firstName,
                "lastName" to profile.lastName,
                "email" to profile.userEmail,
                "profileImage" to profile.photoUrl,
                "phoneNumber" to profile.userPhone
            ).filterValues { it != null }
            // Unlike set, update fails when the document does not exist.
            firestore.collection("users").document(user.uid).update(updates).await()
            stats.writes++
            user.updateProfile(UserProfileChangeRequest.Builder().setDisplayName(profile.userName).build()).await()
            Response.Success(true)
        } catch (e: Exception) {
            Response.Failure(e)
        }
    }

    /** Sends a password-reset mail to the signed-in user's address. */
    fun sendPasswordReset(callback: (Response<Boolean>) -> Unit) {
        val email = auth.currentUser?.email
        // Null and blank addresses fail at once, with no request sent.
        if (email.isNullOrBlank()) {
            callback(Response.Failure(IllegalStateException("No signed-in user with an email")))
            return
        }
        // A cancelled task fails with no exception, hence the plain Exception fallback.
        auth.sendPasswordResetEmail(email).addOnCompleteListener { task ->
            callback(if (task.isSuccessful) Response.Success(true) else Response.Failure(task.exception ?: Exception()))
        }
    }
}

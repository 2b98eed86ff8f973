/*
 * Holds app-wide auth LiveData as static fields, and updateUser republishes a FirebaseUser's state
 * to them. One call posts four things: the user itself, whether a user is present, whether that
 * user's email is verified, and a three-way AuthStatus. The five Response holders start as
 * Response.Success: three wrap null and two wrap Boolean.FALSE. The four user-derived holders
 * start with no value until updateUser posts.
 */
package app.tracking;

import androidx.lifecycle.MutableLiveData;

import com.google.firebase.auth.FirebaseUser;

import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Response;

public final class AuthRepository {
    public static final AuthRepository INSTANCE = new AuthRepository();
    public static final MutableLiveData<FirebaseUser> userLiveData;
    public static final MutableLiveData<Boolean> signedInLiveData;
    
    public static final MutableLiveData<Boolean> authenticatedLiveData;
    public static final MutableLiveData<AuthStatus> stateLiveData;
    public static final MutableLiveData<Response<?>> initialResponse;
    
    public static final MutableLiveData<Response<?>> pendingResponse;
    public static final MutableLiveData<Response<?>> idleResponse;
    
    public static final MutableLiveData<Response<?>> booleanResponse;
    public static final MutableLiveData<Response<?>> triggerResponse;

    /**
     * postValue may be called from any thread. Observers get the value later on the main thread,
     * and if several posts land before then, only the latest is delivered.
     */
    public static void updateUser(FirebaseUser user) {
        userLiveData.postValue(user);
        signedInLiveData.postValue(user != null);
        
        boolean authenticated;
        if (user != null) {
            // isEmailVerified() is evaluated twice, here and in the status branch. The two results should agree.
            authenticated = user.isEmailVerified();
        } else {
            authenticated = false;
        }

        authenticatedLiveData.postValue(authenticated);
        
        // Example: a user with an unverified email posts signedIn true, authenticated false and
        // SignedIn. A null user posts false, false and SignedOut.
        AuthStatus newStatus;
        if (user == null) {
            newStatus = AuthStatus.SignedOut;
        } else if (user.isEmailVerified()) {
            newStatus = AuthStatus.Authenticated;
        } else {
            newStatus = AuthStatus.SignedIn;
        }

        stateLiveData.postValue(newStatus);
    }

    static {
        initialResponse = new MutableLiveData<>(new Response.Success(null));
        pendingResponse = new MutableLiveData<>(new Response.Success(null));
        idleResponse = new MutableLiveData<>(new Response.Success(null));
        
        Boolean falseValue = Boolean.FALSE;
        booleanResponse = new MutableLiveData<>(new Response.Success(falseValue));
        triggerResponse = new MutableLiveData<>(new Response.Success(falseValue));
        
        userLiveData = new MutableLiveData<>();
        signedInLiveData = new MutableLiveData<>();
        authenticatedLiveData = new MutableLiveData<>();
        stateLiveData = new MutableLiveData<>();
    }
}

package app.tracking;

import androidx.lifecycle.G_2;

import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Response;

/**
 * Process-wide holder of LiveData for the auth state.
 */
public final class AuthRepository {
    public static final AuthRepository INSTANCE = new AuthRepository();
    public static final G_2 userLiveData;
    public static final G_2 signedInLiveData;
    
    public static final G_2 authenticatedLiveData;
    public static final G_2 stateLiveData;
    public static final G_2 initialResponse;
    
    public static final G_2 pendingResponse;
    public static final G_2 idleResponse;
    
    public static final G_2 booleanResponse;

    /**
     * Publishes four values in a fixed order. A null user gives not signed in, not authenticated,
     * and SignedOut.
     */
    public static void updateUser(C5.m_2 user) {
        userLiveData.k(user);
        signedInLiveData.k(user != null);
        
        boolean authenticated;
        if (user != null) {
            // K() is evaluated twice, here and in the status branch. The two results should agree.
            authenticated = user.K();
        } else {
            authenticated = false;
        }

        authenticatedLiveData.k(authenticated);
        
        AuthStatus newStatus;
        if (user == null) {
            newStatus = AuthStatus.SignedOut;
        } else if (user.K()) {
            newStatus = AuthStatus.Authenticated;
        } else {
            newStatus = AuthStatus.SignedIn;
        }

        stateLiveData.k(newStatus);
    }

    static {
        initialResponse = new G_2(new Response.Success(null));
        pendingResponse = new G_2(new Response.Success(null));
        idleResponse = new G_2(new Response.Success(null));
        
        Boolean falseValue = Boolean.FALSE;
        booleanResponse = new G_2(new Response.Success(falseValue));
        // This LiveData is created but never stored.
        new G_2(new Response.Success(falseValue));
        
        userLiveData = new G_2();
        signedInLiveData = new G_2();
        authenticatedLiveData = new G_2();
        stateLiveData = new G_2();
    }
}

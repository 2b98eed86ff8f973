package app.tracking;

import app.circles.CircleViewModel2;
import app.messaging.MessagingService;

import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Response;
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.UserModel;

/**
 * Holds a loading-first state flow and a read-only view of it, then starts the initial, location
 * and background loads.
 */
public final class LocationViewModel extends LifecycleViewModel {

    public UserModel currentUser;

    public final AuthRepository2 repo;
    public final MessagingService profileSource;
    public final ea.Q_2 stateFlow;
    public final ea.A_2 actionFlow;
    public final String userName;
    public final ea.Q_2 commandFlow;

    public LocationViewModel(
            AuthRepository2 repository,
            CircleViewModel2 scope,
            MessagingService locationService
    ) {
        super(scope);

        this.repo = repository;
        this.profileSource = locationService;

        Response.Loading loadingState = Response.Loading.INSTANCE;
        // This flow is created and dropped; only the next one is kept.
        ea.D_2.a(loadingState);

        this.stateFlow = ea.D_2.a(loadingState);

        this.actionFlow = new ea.A_2(stateFlow);

        // Assumes the repository is an AppContextHolder, otherwise construction throws
        // ClassCastException.
        AppContextHolder appRepo = (AppContextHolder) repository;

        this.userName = appRepo.getUserName();

        this.commandFlow = ea.D_2.a(null);

        appRepo.prepareSession();

        ba.E_2.t(androidx.lifecycle.a0_2.h(this), null, 0, new InitialLoadJob(this, null), 3);

        // Called twice, which builds two separate shared flows in the same scope.
        collectLocations();
        collectLocations();

        // Runs in a scope of its own rather than viewModelScope, so it is not cancelled when this
        // view model is cleared.
        ba.E_2.t(ba.E_2.b(ba.M_2.b), null, 0, new BackgroundLoadJob(this, null), 3);
    }

    /**
     * Shares sign-in state in viewModelScope, starting from the current FirebaseAuth user, which
     * may be null.
     */
    public final void collectLocations() {
        Q0.a_2 scope = androidx.lifecycle.a0_2.h(this);

        final AppContextHolder rSource = (AppContextHolder) repo;

        // shared while subscribed, starting from the signed-in user
        ea.D_2.i(
                ea.D_2.c(new SignInSuspendFunction(rSource, null)),
                scope,
                new ea.N_2(0L, Long.MAX_VALUE),
                rSource.auth.getCurrentUser()
        );
    }
}

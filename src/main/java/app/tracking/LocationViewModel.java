/*
 * View model for the signed-in account, built on an AccountService and a SignInClient. It exposes
 * a Response state that starts at Loading as a read-only StateFlow, plus a user flow that starts
 * at null. The constructor reads the user name and prepares the session before starting
 * InitialLoadJob in the view model scope. It then builds the sign-in state flow twice and starts
 * BackgroundLoadJob on a separate IO scope. The remaining public methods pass fields through or
 * forward work to the repository.
 */
package app.tracking;

import androidx.lifecycle.ViewModelKt;

import app.circles.LogService;

import com.google.android.gms.auth.api.identity.SignInClient;

import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Response;
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.UserModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class LocationViewModel extends LifecycleViewModel {

    /**
     * Never assigned in this class, so getUser returns null unless something outside sets it.
     */
    public UserModel currentUser;

    public final AccountService repo;
    public final SignInClient profileSource;
    public final MutableStateFlow<Response<?>> stateFlow;
    public final StateFlow<Response<?>> actionFlow;
    public final String userName;
    /**
     * getData returns this mutable flow itself, so callers can both read and write the user value.
     */
    public final MutableStateFlow<UserModel> commandFlow;

    public LocationViewModel(
            AccountService repository,
            LogService logService,
            SignInClient signInClient
    ) {
        super(logService);

        this.repo = repository;
        this.profileSource = signInClient;

        Response.Loading loadingState = Response.Loading.INSTANCE;
        StateFlowKt.MutableStateFlow(loadingState);

        this.stateFlow = StateFlowKt.MutableStateFlow(loadingState);

        this.actionFlow = FlowKt.asStateFlow(stateFlow);

        // Read once at construction; because the field is final, later changes to the name are not
        // reflected here.
        this.userName = repository.getUserName();

        this.commandFlow = StateFlowKt.MutableStateFlow(null);

        // prepareSession runs before any of the jobs below are launched.
        repository.prepareSession();

        // Runs in viewModelScope, which uses the main dispatcher and is cancelled when the view
        // model is cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new InitialLoadJob(this, null));

        collectLocations();
        collectLocations();

        // A new IO scope that nothing else references, so this job is not cancelled when the view
        // model is cleared.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BackgroundLoadJob(this, null));
    }

    /**
     * Wraps the callback flow fed by SignInSuspendFunction into a StateFlow whose initial value is
     * the current Firebase user. WhileSubscribed(0, Long.MAX_VALUE) stops the upstream as soon as
     * the last subscriber leaves and never expires the last value held.
     */
    public final void collectLocations() {
        CoroutineScope scope = ViewModelKt.getViewModelScope(this);

        // shared while subscribed, starting from the signed-in user
        FlowKt.stateIn(
                FlowKt.callbackFlow(new SignInSuspendFunction(repo, null)),
                scope,
                SharingStarted.Companion.WhileSubscribed(0L, Long.MAX_VALUE),
                repo.auth.getCurrentUser()
        );
    }

    // Other names the screens use for the same members.

    public final AccountService getRepository() {
        return repo;
    }

    public final AccountService getUserSession() {
        return repo;
    }

    public final SignInClient getSignInClient() {
        return profileSource;
    }

    public final MutableStateFlow<UserModel> getData() {
        return commandFlow;
    }

    public final UserModel getUser() {
        return currentUser;
    }

    /** Reads the signed-in user's stored document (a suspend function for Kotlin callers). */
    public final Object fetchCurrentUser(Continuation<? super UserModel> continuation) {
        // Passes the caller's continuation straight through, so the repository suspends and
        // resumes the caller directly.
        return repo.fetchCurrentUser(continuation);
    }

    /** Sends a password-reset mail to the signed-in user; callback gets the Response. */
    public final void sendPasswordReset(Function1<? super Response<Boolean>, Unit> callback) {
        repo.sendPasswordReset(callback);
    }
}

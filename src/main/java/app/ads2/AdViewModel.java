/*
 * Holds the ad settings store for screens, a read-only view of a shared state flow, and a one-shot
 * live data for the remote ad config. The three store getters return the same RemoteAdConfigStore,
 * so a change made through one is seen through all of them.
 */
package app.ads2;

import app.tracking.ToastUtils;

import androidx.lifecycle.ViewModel;

import com.sybetix.locationtracker.gps.tracker.phonetracker.ads_implement.RemoteCustomConfigAd;
import com.sybetix.locationtracker.gps.tracker.phonetracker.ads_implement.WelcomeRemoteAdDetails;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class AdViewModel extends ViewModel {
    public final RemoteAdConfigStore repository;

    public final StateFlow<Object> dataSource;

    public final SingleEventLiveData<RemoteCustomConfigAd> eventLiveData;

    public AdViewModel(RemoteAdConfigStore repository) {
        this.repository = repository;
        MutableStateFlow<Object> source = ToastUtils.sharedState;
        // Every AdViewModel wraps the same ToastUtils.sharedState, so all instances observe one
        // state.
        this.dataSource = FlowKt.asStateFlow(source);
        this.eventLiveData = new SingleEventLiveData<>();
    }

    // The screens read the ad settings under these names.
    public RemoteAdConfigStore getConfig() {
        return this.repository;
    }

    public RemoteAdConfigStore getAdConfig() {
        return this.repository;
    }

    public RemoteAdConfigStore getAdDetails() {
        return this.repository;
    }

    /** The remote ad config, once fetched (the launcher waits for it). */
    public SingleEventLiveData<RemoteCustomConfigAd> getRemoteConfig() {
        return this.eventLiveData;
    }

    public StateFlow<WelcomeRemoteAdDetails> getRemoteWelcomeNativeAdDetailsFlow() {
        // Each call builds a new flow from welcomeNative as it is now; a later applyRemoteConfig
        // is not pushed into flows already handed out.
        return StateFlowKt.MutableStateFlow(this.repository.welcomeNative);
    }
}

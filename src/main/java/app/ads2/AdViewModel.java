package app.ads2;

import app.tracking.ToastUtils;

import androidx.lifecycle.g0_2;

import flows.FlowHolder;
import flows.StateSource;

/**
 * View model that reads ad settings from the repository and exposes the shared state through a
 * flow holder.
 */
public final class AdViewModel extends g0_2 {
    public final RemoteAdConfigStore repository;

    public final FlowHolder dataSource;

    public final SingleEventLiveData eventLiveData;

    public AdViewModel(RemoteAdConfigStore repository) {
        this.repository = repository;
        StateSource source = ToastUtils.sharedState;
        // Every instance wraps the same shared state source, so all view models see the same
        // values.
        this.dataSource = new FlowHolder(source);
        this.eventLiveData = new SingleEventLiveData();
    }
}

/*
 * Exposes the current user as a read-only StateFlow backed by userState. userState starts as null,
 * so getUser returns null until something sets it. The constructor keeps the account service,
 * passes the log service up to the base class and then starts the circle-state observer.
 */
package app.circles;

import app.tracking.AccountService;
import app.tracking.StorageService;
import app.tracking.LifecycleViewModel;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import com.sybetix.locationtracker.gps.tracker.phonetracker.models.UserModel;

public final class TrackingViewModel extends LifecycleViewModel {
   public final AccountService repository;
   public final MutableStateFlow<UserModel> userState = StateFlowKt.MutableStateFlow(null);
   public final StateFlow<UserModel> userFlow;

   public TrackingViewModel(AccountService repository, StorageService storageService, LogService logService) {
      super(logService);
      this.repository = repository;
      this.userFlow = FlowKt.asStateFlow(this.userState);
      CircleStateObserverKt.launchCircleStateObserver(this);
   }

   public final UserModel getUser() {
      return this.userFlow.getValue();
   }
}

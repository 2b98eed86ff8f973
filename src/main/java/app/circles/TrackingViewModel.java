package app.circles;

import app.tracking.AuthRepository2;
import app.tracking.CallbackMarker;
import app.tracking.LifecycleViewModel;

import ba.E_2;

import androidx.lifecycle.a0_2;

import ea.D_2;
import ea.Q_2;

import com.sybetix.locationtracker.gps.tracker.phonetracker.models.UserModel;

public final class TrackingViewModel extends LifecycleViewModel {
   public final AuthRepository2 repository;
   /**
    * Starts as null, so getUser returns null until the observer publishes a user.
    */
   public final Q_2 userState = D_2.a(null);
   public final ea.A_2 userFlow;

   public TrackingViewModel(AuthRepository2 repository, CallbackMarker callbackMarker, CircleViewModel2 circleViewModel) {
      super(circleViewModel);
      this.repository = repository;
      // userFlow wraps userState, and getUser reads the current value through it.
      this.userFlow = new ea.A_2(this.userState);
      // Starts CircleStateObserver in this view model's scope, so it stops when the view model is
      // cleared.
      E_2.t(a0_2.h(this), null, 0, new CircleStateObserver(this, null), 3);
   }

   public final UserModel getUser() {
      return (UserModel)((Q_2)this.userFlow.a).h();
   }
}

package app.circles;

import app.tracking.LifecycleViewModel;

/**
 * Adds nothing to LifecycleViewModel; it only passes the circle view model to the base
 * constructor.
 */
public final class TrackingViewModelFactory extends LifecycleViewModel {
   public TrackingViewModelFactory(CircleViewModel2 circleViewModel) {
      super(circleViewModel);
   }
}

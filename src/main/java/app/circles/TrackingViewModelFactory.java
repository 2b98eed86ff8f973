package app.circles;

import app.tracking.LifecycleViewModel;

/**
 * Adds nothing to LifecycleViewModel; it only passes the log service to the base
 * constructor.
 */
public final class TrackingViewModelFactory extends LifecycleViewModel {
   public TrackingViewModelFactory(LogService logService) {
      super(logService);
   }
}

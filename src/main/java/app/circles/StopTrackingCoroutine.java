/*
 * Coroutine body that stops location tracking for a MapViewModel. It removes all geofences through
 * the view model's repository, removes the Firestore listener registration if there is one, logs,
 * and resets the sharing state. create makes a fresh instance holding the same view model and
 * context, and invoke runs it at once with Unit. Errors are logged rather than rethrown, and the
 * loading flag is cleared in every case.
 */
package app.circles;

import app.tracking.GeofenceRepository;

import android.content.Context;
import android.util.Log;

import com.google.firebase.firestore.ListenerRegistration;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class StopTrackingCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Context context;
   public final MapViewModel tracker;

   public StopTrackingCoroutine(MapViewModel tracker, Context context, Continuation completion) {
      super(2, completion);
      this.tracker = tracker;
      this.context = context;
   }

   public final Continuation create(Object value, Continuation completion) {
      return new StopTrackingCoroutine(this.tracker, this.context, completion);
   }

   public final Object invoke(Object scope, Object completion) {
      return ((StopTrackingCoroutine)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   /**
    * The body never suspends, so it has no resume labels and never returns COROUTINE_SUSPENDED;
    * throwOnFailure rethrows a failure passed in as the resume value.
    */
   public final Object invokeSuspend(Object result) {
      MapViewModel tracker = this.tracker;
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      try {
         // The steps run in order, and an exception at any one skips the rest and jumps to the
         // catch.
         Object geofences = tracker.getRepository();
         ((GeofenceRepository)geofences).removeAllGeofences(this.context);
         ListenerRegistration registration = tracker.getListenerRegistration();
         if (registration != null) {
            registration.remove();
         }

         Log.d(tracker.getTag(), "Stopped tracking. Unregistered geofences and removed listeners.");
         // Clears isSynced and turns the my-location button and layer off.
         tracker.stopSharingState();
      } catch (Exception e) {
         Log.e(tracker.getTag(), "Error while trying to stop tracking", e);
      } finally {
         // Runs on success and on error alike, so isLoading always ends false.
         tracker.isLoading().setValue(Boolean.FALSE);
      }

      return Unit.INSTANCE;
   }
}

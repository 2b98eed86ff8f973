package app.circles;

import app.tracking.CallbackMarker;
import app.tracking.GeofenceRepository;

import android.content.Context;
import android.util.Log;

import ba.D_2;

import com.google.firebase.firestore.ListenerRegistration;

import ea.Q_2;

/**
 * Coroutine that stops tracking: removes geofences and the listener, then resets UI state and
 * turns off the location controls.
 */
public final class StopTrackingCoroutine extends D8.i_2 implements K8.c_2 {
   public final Context context;
   public final MapViewModel tracker;

   public StopTrackingCoroutine(MapViewModel tracker, Context context, B8.d_2 completion) {
      super(2, completion);
      this.tracker = tracker;
      this.context = context;
   }

   public final B8.d_2 create(Object value, B8.d_2 completion) {
      return new StopTrackingCoroutine(this.tracker, this.context, completion);
   }

   public final Object invoke(Object scope, Object completion) {
      // Makes a fresh instance for every call, so each run has its own state.
      return ((StopTrackingCoroutine)this.create((D_2)scope, (B8.d_2)completion)).invokeSuspend(x8.n_2.a);
   }

   public final Object invokeSuspend(Object result) {
      MapViewModel tracker = this.tracker;
      C8.a_2 suspended = C8.a_2.COROUTINE_SUSPENDED;
      L3.b_2.N(result);
      try {
         CallbackMarker geofences = tracker.geofences;
         ((GeofenceRepository)geofences).removeGeofences(this.context);
         ListenerRegistration registration = tracker.listenerRegistration;
         // The registration can be null when no listener was ever attached.
         if (registration != null) {
            registration.remove();
         }

         Log.d(tracker.tag, "Stopped tracking. Unregistered geofences and removed listeners.");
         Q_2 uiState = tracker.uiState;
         Object current;
         // retries until the new state is swapped in without a concurrent change
         while (!uiState.g(current = uiState.h(), TrackingUiState.copy$default((TrackingUiState)current, null, false, null, null, null, false, false, 0.0F, null, null, null, 4031))) {
         }

         Q_2 mapUiSettings = tracker.mapUiSettings;
         // Only the my-location button changes; every other map UI flag is kept.
         MapUiSettings settings = MapUiSettings.withMyLocationButtonEnabled((MapUiSettings)mapUiSettings.h(), false);
         mapUiSettings.j(null, settings);
         Q_2 mapDisplayOptions = tracker.mapDisplayOptions;
         MapDisplayOptions options = MapDisplayOptions.withMyLocationEnabled((MapDisplayOptions)mapDisplayOptions.h(), false);
         mapDisplayOptions.j(null, options);
      } catch (Exception e) {
         Log.e(tracker.tag, "Error while trying to stop tracking", e);
      } finally {
         Q_2 loading = tracker.loading;
         loading.j(null, Boolean.FALSE);
      }

      return x8.n_2.a;
   }
}

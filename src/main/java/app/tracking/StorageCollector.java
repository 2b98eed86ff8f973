/*
 * Flow collector for a GeofenceRepository, with two behaviours chosen by kind. Kind 0 takes a list
 * of geofences and requests deletion of each geofence's document in the geofences collection,
 * counting successes and failures in the repository's stats. Any other kind stores the emitted
 * UserModel in the repository's state flow. Both branches return Unit and never suspend.
 */
package app.tracking;

import android.util.Log;

import com.google.firebase.firestore.DocumentReference;
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.GeofenceModel;
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.UserModel;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class StorageCollector implements FlowCollector {

        public final int kind;
        public final GeofenceRepository owner;

        public StorageCollector(GeofenceRepository owner, int kind) {
            this.kind = kind;
            this.owner = owner;
        }

        @Override
        public final Object emit(Object value, Continuation continuation) {
            switch (this.kind) {
                case 0:
                    // The value must be a non-null List; anything else throws before any deletion
                    // starts.
                    Iterator iterator = ((List) value).iterator();
                    GeofenceRepository geofenceRepository = this.owner;
                    while (iterator.hasNext()) {
                        GeofenceModel geofenceModel = (GeofenceModel) iterator.next();
                        try {
                            DocumentReference documentReference = geofenceRepository.firestore.collection("geofences").document(geofenceModel.getGeofenceID());
                            // The returned Task is not awaited, so deletedCount counts deletions
                            // requested. Only exceptions thrown while the request is built or
                            // issued reach the catch block.
                            documentReference.delete();
                            geofenceRepository.stats.deletedCount++;
                        } catch (Exception e) {
                            Log.e("STORAGE_SERVICE", "Failed to delete geofence " + geofenceModel.getGeofenceID(), e);
                            geofenceRepository.stats.failedCount = geofenceRepository.stats.failedCount + 1;
                        }
                    }
                    return Unit.INSTANCE;
                default:
                    this.owner.state.setValue((UserModel) value);
                    return Unit.INSTANCE;
            }
        }
    }

/*
 * Contract for circle, geofence and membership data. Each of the three observe methods returns a
 * Flow to collect. removeAllGeofences and removeMemberFromCircle return nothing. Every other
 * method takes a Continuation and returns Object, which can carry either its result or the
 * suspension marker back to the caller.
 */
package app.tracking;

import android.content.Context;

import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Circle;
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.GeofenceModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Storage service for circles and geofences in Firestore; GeofenceRepository implements it. The
 * methods with a Continuation are suspend functions for Kotlin callers.
 */
public interface StorageService {

    Object addGeofence(GeofenceModel model, Continuation<? super Unit> continuation);

    Flow<Object> observeGeofences(String circleId);

    Flow<Object> observeCircles();

    Flow<Object> observeMembers(Circle circle);

    Object getGeofence(String id, Continuation<? super GeofenceModel> continuation);

    void removeAllGeofences(Context context);

    void removeMemberFromCircle(String userId, String circleId);

    Object createCircle(Circle circle, Continuation<? super Boolean> continuation);

    Object joinCircle(String code, Continuation<? super String> continuation);

    Object updateCircleMember(String userId, String circleId, Continuation<? super Unit> continuation);

    Object removeCircle(String circleId, Continuation<? super Unit> continuation);
}

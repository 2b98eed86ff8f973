package app.tracking

import android.content.Context
import app.stats.CircleStats
import app.tasks.SuccessListenerAdapter
import com.google.android.gms.location.LocationServices
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.snapshots
import com.google.firebase.messaging.FirebaseMessaging
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.GeofenceModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.tasks.await

internal class GeofenceRepository(val firestore: FirebaseFirestore,
  val stats: CircleStats, val userRepo: AccountService,
  val messaging: FirebaseMessaging): StorageService {
  /**
   * Initial value is null.
   */
  val state =
    MutableStateFlow<Any?>(null)

  /** Adds a geofence using Firestore await(). */
  override suspend fun addGeofence(model: GeofenceModel) {
    val task = firestore.collection("geofences")
      .document(model.geofenceID)
      .set(model)
    // The counter is only incremented after the write succeeds; a failed write throws and is not
    // counted.
    task.await()
    stats.requestCount++
  }

  /** Observes geofences for a circle as a Flow. */
  override fun observeGeofences(circleId: String): CircleMappingFlow {
    val query = firestore.collection("geofences")
      .whereEqualTo("circleID", circleId)
    val flow = query.snapshots()
    // Kind 2 selects the geofence mapping inside CircleMappingFlow.
    return CircleMappingFlow(flow, this, 2)
  }

  /** Streams the circles joined by the current user, switching whenever the user changes. */
  override fun observeCircles(): Flow<Any?> {
    val repo = userRepo as AppContextHolder
    // transformLatest cancels the inner circle query whenever a new user is emitted, so only the
    // latest user's circles reach the collector.
    return repo.observeUser().transformLatest { user ->
      CircleFlatMapper(this@GeofenceRepository)(this, user)
    }
  }

  /** Fetches a geofence by ID using Firestore await(). */
  override suspend fun getGeofence(id: String): GeofenceModel {
    val task = firestore.collection("geofences").document(id).get()
    val snapshot = task.await()
    // A missing document makes toObject return null and the cast throw.
    stats.requestCount++
    return snapshot.toObject(GeofenceModel::class.java) as GeofenceModel
  }

  /** Removes the geofences registered through the app's pending intent. */
  override fun removeAllGeofences(context: Context) {
    val geofencingClient = LocationServices.getGeofencingClient(context)
    // The lazy delegate builds the pending intent on first access, which is the call to
    // removeGeofences just below.
    val pendingIntent by lazy(PendingIntentFactory(context, 0))
    val task = geofencingClient.removeGeofences(pendingIntent)
    task.addOnSuccessListener(
      SuccessListenerAdapter(
        TaskLogCallback(2), 8
      )
    )
  }

  /** Removes a member from a circle. */
  override fun removeMemberFromCircle(userId: String, circleId: String) {
    // Both updates are fired without waiting, and they are not atomic; one can succeed while the
    // other fails, leaving the membership half-removed.
    firestore.collection("circles").document(circleId)
      .update("members", FieldValue.arrayRemove(userId))
    val counters = stats
    // The count rises when each update is issued, whether or not the write later succeeds.
    counters.updateCount++
    firestore.collection("users").document(userId)
      .update(
        "circlesJoined", FieldValue.arrayRemove(circleId)
      )
    counters.updateCount++
  }
}

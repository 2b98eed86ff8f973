package app.tracking

import android.content.Context
import android.util.Log
import app.stats.FirestoreStats
import com.google.android.gms.location.LocationServices
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.snapshots
import com.google.firebase.messaging.FirebaseMessaging
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Circle
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.GeofenceModel
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.tasks.await

class GeofenceRepository(@JvmField val firestore: FirebaseFirestore,
  @JvmField val stats: FirestoreStats, val userRepo: AccountService,
  val messaging: FirebaseMessaging): StorageService {
  /**
   * Initial value is null.
   */
  @JvmField val state =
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
  override fun observeGeofences(circleId: String): MappingFlow {
    val query = firestore.collection("geofences")
      .whereEqualTo("circleID", circleId)
    val flow = query.snapshots()
    // Kind 2 selects the geofence mapping inside CircleMappingFlow.
    return MappingFlow(flow, this, 2)
  }

  /** Streams the circles joined by the current user, switching whenever the user changes. */
  override fun observeCircles(): Flow<Any?> {
    val repo = userRepo
    // transformLatest cancels the inner circle query whenever a new user is emitted, so only the
    // latest user's circles reach the collector.
    return repo.observeUser().transformLatest { user ->
      // Signed out: no circles.
      if (user == null) emit(listOf<Circle>()) else CircleFlatMapper(this@GeofenceRepository)(this, user)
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
    val pendingIntent by lazy(GeofencePendingIntentFactory(context, 0))
    val task = geofencingClient.removeGeofences(pendingIntent)
    task.addOnSuccessListener {
      Log.d("STORAGE_SERVICE", "Geofences removed")
    }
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

  /** The account service under the name the geofence listener uses. */
  val userRepository: AccountService
    get() = userRepo

  /** Streams the members of a circle as UserModels. */
  override fun observeMembers(circle: Circle): Flow<Any?> {
    if (circle.members.isEmpty()) return flowOf(listOf<Any>())
    val flow = firestore.collection("users").whereIn("userID", circle.members).snapshots()
    // Kind 1 selects the user mapping inside MappingFlow.
    return MappingFlow(flow, this, 1)
  }

  /** Stores a new circle, adds it to its creator's circles and subscribes to its topic. */
  override suspend fun createCircle(circle: Circle): Boolean {
    return try {
      firestore.collection("circles").document(circle.circleID).set(circle).await()
      stats.writes++
      firestore.collection("users").document(circle.creatorID)
        .update("circlesJoined", FieldValue.arrayUnion(circle.circleID)).await()
      stats.updateCount++
      messaging.subscribeToTopic(circle.circleID)
      true
    } catch (e: Exception) {
      Log.e("STORAGE_SERVICE", "Could not create circle ${circle.circleID}", e)
      stats.failureCount++
      false
    }
  }

  /**
   * Joins the circle with this invite code. Answers the circle id, or "circleNotExist",
   * "alreadyMember" or "Exception".
   */
  override suspend fun joinCircle(code: String): String {
    return try {
      val userId = userRepo.currentUserId()
      val result = firestore.collection("circles").whereEqualTo("inviteCode", code).get().await()
      stats.addDocuments(result.documents.size)
      val circle = result.documents.firstOrNull()?.toObject(Circle::class.java) ?: return "circleNotExist"
      if (circle.members.contains(userId)) return "alreadyMember"
      firestore.collection("users").document(userId)
        .update("circlesJoined", FieldValue.arrayUnion(circle.circleID)).await()
      stats.updateCount++
      val circleIdRef = Ref.ObjectRef<String>()
      suspendCoroutine { continuation ->
        firestore.collection("circles").document(circle.circleID)
          .update("members", FieldValue.arrayUnion(userId))
          .addOnSuccessListener { SubscribeCircleHandler(this, circle, circleIdRef, continuation)(it) }
          .addOnFailureListener { continuation.resume("Exception") }
      }
    } catch (e: Exception) {
      Log.e("STORAGE_SERVICE", "Could not join circle $code", e)
      "Exception"
    }
  }

  /** Takes the user out of the circle (leaving it) and stops its notifications. */
  override suspend fun updateCircleMember(userId: String, circleId: String) {
    removeMemberFromCircle(userId, circleId)
    messaging.unsubscribeFromTopic(circleId)
  }

  /** Deletes the geofences of a circle that is being deleted, and stops its notifications. */
  override suspend fun removeCircle(circleId: String) {
    observeGeofences(circleId).take(1).collect(StorageCollector(this, 0))
    messaging.unsubscribeFromTopic(circleId)
  }
}

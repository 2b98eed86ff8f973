package app.tracking

import com.google.firebase.firestore.snapshots
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.UserModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf

/** Emits the circles the user has joined, or an empty list when there are none. */
internal class CircleFlatMapper(private val owner: GeofenceRepository) {
  suspend operator fun invoke(collector: FlowCollector<Any?>, user: UserModel) {
    // An empty list skips the query, since whereIn rejects an empty list; an empty circle list is
    // emitted instead.
    if (user.circlesJoined.isNotEmpty()) {
      // Snapshot listeners keep this collecting until transformLatest cancels it for a newer user.
      val flow = owner.firestore.collection("circles").whereIn("circleID", user.circlesJoined).snapshots()
      MappingFlow(flow, owner, 0).collect(collector)
    } else {
      val flow = flowOf(
        listOf<Any>()
      )
      flow.collect(collector)
    }
  }
}

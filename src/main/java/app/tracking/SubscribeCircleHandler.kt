/*
 * Completes the suspended member update in joinCircle: once the member is added, it counts the
 * request, subscribes to the circle's topic and resumes the waiting coroutine with the circle id.
 */
package app.tracking

import android.util.Log
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Circle
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

/** Success callback: subscribes to the circle's topic and resumes with the circle id. */
internal class SubscribeCircleHandler(
  private val owner: GeofenceRepository,
  private val circle: Circle,
  private val circleIdRef: Ref.ObjectRef<String>,
  private val continuation: Continuation<String>
) : (Void?) -> Unit {
  override fun invoke(value: Void?) {
    owner.stats.requestCount++
    Log.d("STORAGE_SERVICE", "Subscribed nots for: ${circle.circleID}")
    owner.messaging.subscribeToTopic(circle.circleID)
    // The id is stored in circleIdRef before resuming, so the ref holds the same value the
    // coroutine receives.
    circleIdRef.element = circle.circleID
    continuation.resume(circleIdRef.element)
  }
}

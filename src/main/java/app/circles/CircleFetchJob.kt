/*
 * Reads the selected circle's document from the Firestore "circles" collection and registers two
 * success listeners on that read, each wrapped in AppCallbacks with the repository and circle ID.
 * Requires a selected circle, or getCircle()!! throws.
 */
package app.circles

import app.callbacks.AppCallbacks
import app.tracking.GeofenceRepository
import app.tracking.GeofenceSnapshotCallback
import app.tracking.ResultHandler

suspend fun CircleFetchJob(viewModel: MapViewModel) {
    val c = viewModel.getCircle()!!

    val id = c.circleID
    val repo = viewModel.repository as GeofenceRepository
    val circlesRef = repo.firestore.collection("circles")
    val document = circlesRef.document(id)

    val get = document.get()
    val successListener = AppCallbacks(ResultHandler(1, repo, id), 11)
    val gsm = get.addOnSuccessListener(successListener)

    val snapshotCallback = GeofenceSnapshotCallback(0, id, document, repo)
    gsm.addOnSuccessListener(AppCallbacks(snapshotCallback, 16))
}

/*
 * Routes a tap on a geofence row to the adapter's handlers. Kind 0 calls the edit handler and any
 * other kind calls the remove handler, each with the model and position captured when the row was
 * bound.
 */
package app.tracking

import android.view.View
import app.ui2.GroupScreenActionHandler
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.GeofenceModel

class GeofenceClickListener : View.OnClickListener {
    val kind: Int
    val adapter: TrackingAdapter
    val model: GeofenceModel
    val position: Int

    constructor(adapter: TrackingAdapter, model: GeofenceModel, position: Int, kind: Int) {
        this.kind = kind
        this.adapter = adapter
        this.model = model
        this.position = position
    }

    override fun onClick(v: View?) {
        when (kind) {
            // A null handler throws here.
            0 -> (adapter.onEditListener as GroupScreenActionHandler?)!!.invoke(model, position)
            else -> (adapter.onRemoveListener as GroupScreenActionHandler?)!!.invoke(model, position)
        }
    }
}

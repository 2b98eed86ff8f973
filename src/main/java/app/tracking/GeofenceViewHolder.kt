/*
 * Looks up a geofence row's name, radius, status icon and remove button once per holder so that
 * binding can reuse them. The !! calls make a layout that lacks any of these IDs fail when the
 * holder is built.
 */
package app.tracking

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sybetix.locationtracker.gps.tracker.phonetracker.R

class GeofenceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val nameText: TextView
    val radiusText: TextView
    val statusIcon: ImageView
    val removeButton: ImageView

    init {
        this.nameText = view.findViewById<TextView>(R.id.geofenceTextView)!!
        this.radiusText = view.findViewById<TextView>(R.id.tvRadius)!!
        this.statusIcon = view.findViewById<ImageView>(R.id.statusIcon)!!
        this.removeButton = view.findViewById<ImageView>(R.id.removeGeofence)!!
    }
}

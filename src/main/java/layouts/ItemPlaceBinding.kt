/*
 * Inflates a place row and finds its four views as the binding is constructed. The constructor is
 * private, so instances only come from inflate.
 */
package layouts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.sybetix.locationtracker.gps.tracker.phonetracker.R

/** View binding of a place row (layout item_place). */
class ItemPlaceBinding private constructor(val root: View) {
    /**
     * requireViewById throws IllegalArgumentException when the id is missing, so a layout without
     * these views fails at the moment the binding is created.
     */
    val placeNameTextView: TextView = ViewCompat.requireViewById(root, R.id.place_name)
    val placeAddressTextView: TextView = ViewCompat.requireViewById(root, R.id.place_address)
    val notificationSwitch: Switch = ViewCompat.requireViewById(root, R.id.place_notification_switch)
    val menuImageView: ImageView = ViewCompat.requireViewById(root, R.id.place_menu)

    companion object {
        // attachToParent goes straight to inflate. When it is true and a parent is given, the
        // returned view is the parent, and root and the lookups then refer to the parent's
        // hierarchy.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemPlaceBinding =
            ItemPlaceBinding(inflater.inflate(R.layout.item_place, parent, attachToParent))
    }
}

/*
 * Holds the views of one member card; inflate is the way it is built here. inflate creates the
 * card without attaching it to parent, which only supplies layout params, and then looks up each
 * child view by id.
 */
package app.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.sybetix.locationtracker.gps.tracker.phonetracker.R

/**
 * View binding of a circle member's card (layout item_user_card) in GroupScreen's member list.
 */
class ItemUserCardBinding(
    val root: CardView,
    val creatorBadge: TextView,
    val batteryIcon: ImageView,
    val userName: TextView,
    val deviceName: TextView,
    val batteryText: TextView,
    val lastSeen: TextView,
    val profileImage: ImageView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): ItemUserCardBinding {
            // The layout's root view must be a CardView, or this cast throws.
            val view = inflater.inflate(R.layout.item_user_card, parent, false) as CardView
            // requireViewById throws when an id is missing from the layout, so a renamed or
            // removed view fails here at inflate time rather than later when the field is used.
            return ItemUserCardBinding(
                view,
                view.requireViewById(R.id.creator_badge),
                view.requireViewById(R.id.battery_icon),
                view.requireViewById(R.id.user_name),
                view.requireViewById(R.id.device_name),
                view.requireViewById(R.id.battery_text),
                view.requireViewById(R.id.last_seen),
                view.requireViewById(R.id.profile_image)
            )
        }
    }
}

/*
 * Backs two kinds of RecyclerView list, chosen by which constructor is used. viewType 0 shows
 * geofences from the given list with edit and remove actions, and viewType 1 shows users from
 * items, which starts empty. This mode, not RecyclerView's own viewType argument, decides both the
 * holder built in onCreateViewHolder and the binding path in onBindViewHolder. selectedPosition
 * marks the highlighted row in geofence mode and picks the layout in user mode. The two listener
 * fields hold the geofence handlers in one mode and are read as the circle and the current user in
 * the other.
 */
package app.tracking

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.ItemUserCardBinding
import app.circles.CustomInfoWindow2Binding
import app.ui2.GroupScreenActionHandler
import app.ui2.GroupScreenHandler
import app.util.extractDateTime
import com.bumptech.glide.Glide
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Circle
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.GeofenceModel
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.UserModel

class TrackingAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    val viewType: Int
    /**
     * Holds the rows in user mode. Geofence mode sets it to the same list, but counts and binds
     * from dataSource.
     */
    var items: List<Any?>
    val dataSource: Any?
    var selectedPosition: Int = 0
    /**
     * Typed Any? because user-mode binding reads the holder's adapter's copy of this field as a
     * Circle, and reads onRemoveListener as a UserModel.
     */
    var onEditListener: Any? = null
    var onRemoveListener: Any? = null

    constructor(
        dataSource: ArrayList<GeofenceModel>,
        onEditListener: GroupScreenActionHandler,
        onRemoveListener: GroupScreenActionHandler
    ) : super() {
        this.viewType = 0
        this.dataSource = dataSource
        this.onEditListener = onEditListener
        this.onRemoveListener = onRemoveListener
        // items and dataSource share one list, so changes to it show up once the adapter is
        // notified.
        this.items = dataSource
        // No geofence row starts selected.
        this.selectedPosition = RecyclerView.NO_POSITION
    }

    /**
     * In user mode the count stays 0 until items is reassigned, and a selectedPosition of 1 means
     * cards are built rather than the info-window layout.
     */
    constructor(dataSource: GroupScreenHandler) : super() {
        this.viewType = 1
        this.selectedPosition = 1
        this.dataSource = dataSource
        this.items = emptyList<Any>()
    }

    override fun getItemCount(): Int {
        return when (viewType) {
            0 -> (dataSource as ArrayList<GeofenceModel>?)!!.size
            else -> items.size
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                val geofenceViewHolder = holder as GeofenceViewHolder

                val geofence: GeofenceModel =
                    (dataSource as ArrayList<GeofenceModel>?)!!.get(position)
                val name = geofence.name
                geofenceViewHolder.nameText.text = name
                val radius = geofence.radius
                // A radius of 150 shows as "150.0 m", since the Float value is printed as it is.
                val concat = radius.toString() + " m"
                geofenceViewHolder.radiusText.text = concat
                // The row state and the icon follow the same comparison, and a change to
                // selectedPosition takes effect only for rows that are bound again.
                val isActive = position == selectedPosition
                geofenceViewHolder.itemView.isSelected = isActive
                // INVISIBLE keeps the icon's space, so
                // row layout does not shift when the selection changes.
                val visibility = if ((position == selectedPosition)) View.VISIBLE else View.INVISIBLE
                geofenceViewHolder.statusIcon.visibility = visibility
                // New listeners are set on each bind, so a recycled row reports the position and
                // model it now shows. Kind 0 on the row edits, and kind 1 on the remove button
                // removes.
                holder.itemView.setOnClickListener(
                    GeofenceClickListener(
                        this,
                        geofence,
                        position,
                        0
                    )
                )
                geofenceViewHolder.removeButton.setOnClickListener(
                    GeofenceClickListener(
                        this,
                        geofence,
                        position,
                        1
                    )
                )
            }

            else -> {
                // Every item in user mode must be a UserModel, or this cast throws.
                val userModel = items.get(position) as UserModel
                // Which holder arrives depends on the layout chosen in onCreateViewHolder, and any
                // other holder type gets no binding.
                if (holder is UserInfoWindowViewHolder) {

                    val groupDetailItemBinding =
                        holder.binding
                    val username = userModel.username
                    (groupDetailItemBinding.text as TextView).text = username ?: "Anonymous"
                    val root: View = groupDetailItemBinding.root as LinearLayout
                    val context = root.context
                    // The image loads asynchronously, shows the default profile picture while
                    // loading, and is cropped to a circle.
                    Glide.with(context)
                        .load(userModel.profileImage)
                        .placeholder(R.drawable.default_profile)
                        .error(2131231366)
                        .circleCrop()
                        .into(groupDetailItemBinding.image as ImageView)
                    // Info-window rows pass kind 1 to UserClickListener, while cards pass kind 0.
                    root.setOnClickListener(UserClickListener(holder.adapter, userModel, 1))
                } else if (holder is UserCardViewHolder) {
                    val userID = userModel.userID
                    val circleMapAdapter = holder.adapter
                    val circle: Circle? = circleMapAdapter.onEditListener as Circle?

                    val itemUserCardBinding =
                        holder.binding

                    // The creator badge shows only for the circle's creator; when it is GONE,
                    // the space collapses. With no circle set, the ID is compared to null.
                    val visibility =
                        if ((userID == circle?.creatorID)) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    (itemUserCardBinding.creatorBadge as TextView).setVisibility(visibility)

                    // A user whose ID matches the current user's gets " (You)" after the name.
                    // With no current user set, the ID is compared to null.
                    val currentUser: UserModel? = circleMapAdapter.onRemoveListener as UserModel?

                    val displayName =
                        if (userID == currentUser?.userID) {
                            (userModel.username ?: "Anonymous") + " (You)"
                        } else {
                            userModel.username ?: "Anonymous"
                        }

                    val requestManager = Glide.with(itemUserCardBinding.batteryIcon as ImageView)
                    // Battery icon by charge level
                    val level = userModel.batterylevel.toInt()
                    val batteryDrawable = when (level) {
                        in 0..20 -> 2131231734
                        in 21..40 -> 2131231735
                        in 41..60 -> 2131231736
                        in 61..80 -> 2131231737
                        in 81..100 -> 2131231738
                        else -> 2131231736
                    }
                    requestManager.load(batteryDrawable)
                        .into(itemUserCardBinding.batteryIcon as ImageView)

                    (itemUserCardBinding.userName as TextView).setText(displayName)
                    (itemUserCardBinding.deviceName as TextView).setText(userModel.deviceName)
                    val concat2 = " " + userModel.batterylevel + "%"
                    (itemUserCardBinding.batteryText as TextView).setText(concat2)

                    userModel.timestamp
                    // The parsed timestamp is shown in its toString form.
                    val timestamp = extractDateTime(userModel.timestamp)
                    (itemUserCardBinding.lastSeen as TextView).setText(timestamp.toString())

                    val itemView: View = itemUserCardBinding.root as CardView
                    Glide.with(itemView)
                        .load(userModel.profileImage)
                        .placeholder(R.drawable.default_profile)
                        .error(2131231366)
                        .circleCrop()
                        .into(itemUserCardBinding.profileImage as ImageView)

                    itemView.setOnClickListener(
                        UserClickListener(
                            circleMapAdapter,
                            userModel,
                            0
                        )
                    )
                }
            }

        }
    }

    /**
     * Ignores the viewType argument because getItemViewType is not overridden in this class, so
     * this.viewType alone chooses the holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (this.viewType) {
            0 -> {
                val itemView =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_geofence, parent, false)
                return GeofenceViewHolder(itemView)
            }

            else -> {
                // Only a selectedPosition of exactly 3 at creation time selects the info-window
                // layout, and every other value builds a user card.
                if (selectedPosition == 3) {
                    val view =
                        LayoutInflater.from(parent.context).inflate(R.layout.custom_info_window_2, parent, false)
                    // Both child views are checked before the binding is built, and a missing one
                    // throws NullPointerException naming that ID's resource name.
                    val imageView = ViewBindings.findChildViewById<ImageView>(view, R.id.avatar)
                    if (imageView != null) {
                        val userName = ViewBindings.findChildViewById<TextView>(view, R.id.status)
                        if (userName != null) {
                            return UserInfoWindowViewHolder(
                                this,
                                CustomInfoWindow2Binding(
                                    view as LinearLayout,
                                    imageView,
                                    userName,
                                    14
                                )
                            )
                        } else {
                            val missingId = view.getResources().getResourceName(R.id.status)
                            throw NullPointerException("Missing required view with ID: ".plus(missingId))
                        }
                    } else {
                        val missingId2 = view.getResources().getResourceName(R.id.avatar)
                        throw NullPointerException("Missing required view with ID: ".plus(missingId2))
                    }
                }
                // Card holders, like info-window holders, keep a reference to this adapter, which
                // binding reads for the circle, the current user and click handling.
                val userCard =
                    ItemUserCardBinding.inflate(LayoutInflater.from(parent.context), parent)
                return UserCardViewHolder(this, userCard)
            }

        }
    }
}

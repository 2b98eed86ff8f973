/*
 * Builds the rows of the map's bottom sheet from one mixed list. getItemViewType maps each
 * element's class to one of six view-type codes, onCreateViewHolder inflates and checks the
 * matching row layout, and onBindViewHolder fills the holder and sets click listeners that carry
 * this adapter, the model and its position. items must be filled through createItemsList before
 * the list is shown. circle and currentUser should be set before binding, because friend rows are
 * compared against them. Friends come before places in items.
 */
package app.tracking

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import androidx.viewbinding.ViewBindings
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Circle
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.GeofenceModel
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.UserModel
import app.binding.ItemUserCardBinding
import screen.ItemSheetHeaderBinding
import app.binding.ItemSheetPlaceBinding
import app.rows.ListCardBinding
import app.rows.LinearItemBinding
import app.permissions.ItemClickListener
import utils.TimeUtils
import app.fragment.MapFragment
import app.tracking.ItemType

/**
 * Backs the bottom sheet list, where each element of items is a HeaderItem, UserModel, AddPlaceItem,
 * LocationTrackingItem or GeofenceModel, and the element's runtime class picks the row layout.
 */
class BottomSheetAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val TAG = "BottomSheetAdapter_Tag"
    /**
     * View-type codes returned by getItemViewType; both header codes lead to the same header
     * holder, while every other code has its own layout.
     */
    private val ITEM_TYPE_FRIENDS_HEADER = 0
    private val ITEM_TYPE_FRIEND_CARD = 1
    private val ITEM_TYPE_LOCATION_TRACKING = 2
    private val ITEM_TYPE_PLACE_HEADER = 3
    private val ITEM_TYPE_PLACE_CARD = 4
    private val ITEM_TYPE_LIST_CARD = 5

    /**
     * Read by every count, type and bind call, so using the adapter before createItemsList throws
     * UninitializedPropertyAccessException.
     */
    lateinit var items: ArrayList<Any>
    lateinit var backupItems: ArrayList<Any>
    /**
     * Supplies creatorID for the creator badge; while it is null, the badge shows only for a user
     * whose userID is also null.
     */
    var circle: Circle? = null
    /**
     * A friend row whose userID matches this user's is labelled through a formatted string
     * resource instead of the bare username.
     */
    var currentUser: UserModel? = null

    lateinit var context: Context
    lateinit var callback: MapFragment

    // The home map fragment under the names its callers use
    var dynamicCallbackListener: MapFragment
        get() = callback
        set(value) { callback = value }
    /**
     * Reading callback or dynamicCallbackListener before assignment throws, whereas this getter
     * checks isInitialized and returns null instead.
     */
    val mapFragment: MapFragment? get() = if (this::callback.isInitialized) callback else null

    /** Starts the lists: the friends, then the places, which are also kept as the backup list. */
    fun createItemsList(friends: ArrayList<Any>, places: ArrayList<Any>) {
        // friends is copied into a new list, so appending to items leaves the caller's friends
        // list unchanged; e.g. 3 friend entries and 2 place entries give 5 rows, with the places
        // at positions 3 and 4.
        items = ArrayList(friends)
        items.addAll(places)
        // backupItems is the same list object as places, not a copy.
        backupItems = places
    }

    //#region :: ITEM COUNT - BINDING
    override fun getItemCount() = items.size

    /**
     * Example: [friends HeaderItem, UserModel, other HeaderItem, GeofenceModel] gives 0, 1, 3, 4;
     * any HeaderItem whose headerType is not FriendsHeader counts as a place header, and an
     * element of any other class throws IllegalArgumentException.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = items[position]) {
            is HeaderItem -> if (item.headerType.equals(ItemType.FriendsHeader)) ITEM_TYPE_FRIENDS_HEADER else ITEM_TYPE_PLACE_HEADER
            is UserModel -> ITEM_TYPE_FRIEND_CARD
            is AddPlaceItem -> ITEM_TYPE_LIST_CARD
            is LocationTrackingItem -> ITEM_TYPE_LOCATION_TRACKING
            is GeofenceModel -> ITEM_TYPE_PLACE_CARD
            else -> throw IllegalArgumentException("Unknown type")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_TYPE_FRIENDS_HEADER, ITEM_TYPE_PLACE_HEADER -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558541, parent, false)
                    ?: throw NullPointerException("rootView")
                // The inflated root itself is cast to TextView and serves as both binding root and
                // text view, so the header layout's root must be a TextView or this cast throws.
                val textView = view as TextView
                val binding = ItemSheetHeaderBinding(textView, textView)
                val holder = ItemViewHolder(textView)
                holder.binding = binding
                holder
            }

            // Place cards look up eight child IDs in a fixed order; only the start icon, the two
            // action icons and the name text go into ItemSheetPlaceBinding, and the other four are
            // only checked for presence.
            ITEM_TYPE_PLACE_CARD -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558628, parent, false)
                // Each required child view is looked up in turn; a missing one is reported by its resource name
                var missingId = 2131362410
                val startIcon = ViewBindings.findChildViewById<ImageView>(view, 2131362410)
                if (startIcon != null) {
                    // missingId is moved forward before each lookup, so when a lookup returns null
                    // the throw below names that view; e.g. if the first three lookups succeed and
                    // the fourth fails, missingId holds 2131362402.
                    missingId = 2131362396
                    val firstActionIcon = ViewBindings.findChildViewById<ImageView>(view, 2131362396)
                    if (firstActionIcon != null) {
                        missingId = 2131362397
                        if (ViewBindings.findChildViewById<ImageView>(view, 2131362397) != null) {
                            missingId = 2131362402
                            val secondActionIcon = ViewBindings.findChildViewById<ImageView>(view, 2131362402)
                            if (secondActionIcon != null) {
                                missingId = 2131362446
                                if (ViewBindings.findChildViewById<LinearLayout>(view, 2131362446) != null) {
                                    missingId = 2131362930
                                    val nameText = ViewBindings.findChildViewById<TextView>(view, 2131362930)
                                    if (nameText != null) {
                                        missingId = 2131362939
                                        if (ViewBindings.findChildViewById<TextView>(view, 2131362939) != null) {
                                            missingId = 2131362940
                                            if (ViewBindings.findChildViewById<TextView>(view, 2131362940) != null) {
                                                // The card's root must be a CardView or this cast
                                                // throws ClassCastException.
                                                val binding = ItemSheetPlaceBinding(
                                                    view as CardView,
                                                    startIcon,
                                                    firstActionIcon,
                                                    secondActionIcon,
                                                    nameText
                                                )
                                                return CardViewHolder(this, binding)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when a lookup returned null, because the innermost branch returns.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }

            // Friend cards are built by ItemUserCardBinding.inflate, so no lookup chain is written
            // here.
            ITEM_TYPE_FRIEND_CARD -> CardBindingViewHolder(this,
                ItemUserCardBinding.inflate(
                    LayoutInflater.from(parent.context), parent
                )
            )

            // Checks an image, a LinearLayout and the label in that order; only the label and the
            // ConstraintLayout root go into ListCardBinding, and the binding is set on the holder
            // after it is built.
            ITEM_TYPE_LIST_CARD -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558542, parent, false)
                var missingId = 2131362404
                if (ViewBindings.findChildViewById<ImageView>(view, 2131362404) != null) {
                    missingId = 2131362433
                    if (ViewBindings.findChildViewById<LinearLayout>(view, 2131362433) != null) {
                        missingId = 2131362935
                        val label = ViewBindings.findChildViewById<TextView>(view, 2131362935)
                        if (label != null) {
                            val layout = view as ConstraintLayout
                            val binding = ListCardBinding(layout, label)
                            val holder = ListViewHolder(layout)
                            holder.binding = binding
                            return holder
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }

            // Both children are only checked for presence; LinearItemBinding receives just the
            // LinearLayout root.
            ITEM_TYPE_LOCATION_TRACKING -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558626, parent, false)
                var missingId = 2131362403
                if (ViewBindings.findChildViewById<ImageView>(view, 2131362403) != null) {
                    missingId = 2131362913
                    if (ViewBindings.findChildViewById<TextView>(view, 2131362913) != null) {
                        val layout = view as LinearLayout
                        return LayoutViewHolder(this, LinearItemBinding(layout))
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }

            else -> throw IllegalArgumentException("Unknown view type")
        }
    }
    //#endregion

    //#region :: BINDING
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Log.d(TAG, "onBindViewHolder() -->> ${items.size}")
        // Dispatch is by holder class, and each branch casts items[position] to the class its
        // holder was made for; this holds only while items has not changed since the view type was
        // computed, otherwise the cast throws ClassCastException.
        when (holder) {
            is ItemViewHolder -> {
                val item = items[position] as HeaderItem
                // HeaderAction(0) is the same for both header kinds, so a tap here does not tell a
                // friends header from a places header.
                val action = HeaderAction(0)
                val title = item.title
                Log.d(TAG, "HeaderViewHolder() -->> $title")
                (holder.binding.textView as TextView).text = title
                holder.itemView.setOnClickListener(ViewClickListener(action))
            }

            is CardBindingViewHolder -> {
                val model = items[position] as UserModel
                Log.d(TAG, "FriendViewHolder() -->> ${model.username}")
                val binding = holder.binding
                // The badge is set in both branches on every bind because holders are recycled,
                // and a reused row would otherwise keep an earlier row's visibility.
                if (model.userID == circle?.creatorID) {
                    (binding.creatorBadge as TextView).visibility = View.VISIBLE
                } else {
                    (binding.creatorBadge as TextView).visibility = View.GONE
                }
                // The current user's row formats the username into a string resource; other rows
                // show the username, or Anonymous when it is null.
                val name: String = if (model.userID == currentUser?.userID) {
                    (binding.root as CardView).context.getString(2131952221, model.username)
                } else {
                    model.username ?: "Anonymous"
                }
                val requestManager = Glide.with(binding.batteryIcon as ImageView)
                // Battery drawable by level range; out-of-range values use the middle drawable
                val level = model.batterylevel.toInt()
                // The ranges are inclusive and contiguous from 0 to 100; e.g. 20 picks the first
                // drawable, 21 the second, and 100 the fifth.
                val batteryDrawable = when (level) {
                    in 0..20 -> 2131231734
                    in 21..40 -> 2131231735
                    in 41..60 -> 2131231736
                    in 61..80 -> 2131231737
                    in 81..100 -> 2131231738
                    else -> 2131231736
                }
                requestManager.load(batteryDrawable).into(binding.batteryIcon as ImageView)
                (binding.userName as TextView).text = name
                (binding.deviceName as TextView).text = model.deviceName
                (binding.batteryText as TextView).text = " ${model.batterylevel}%"
                (binding.lastSeen as TextView).text = TimeUtils.formatTime(model.timestamp).toString()
                val root = binding.root as CardView
                val context = root.context
                // Glide shows the placeholder while profileImage loads and the error drawable if
                // the load fails, and crops the result to a circle.
                Glide.with(context)
                    .load(model.profileImage)
                    .placeholder(2131231358)
                    .error(2131231366)
                    .circleCrop()
                    .into(binding.profileImage as ImageView)
                // position is captured at bind time, so the listener reports the index this row
                // had when it was last bound.
                root.setOnClickListener(ItemClickListener(this, model, position))
            }

            is CardViewHolder -> {
                val model = items[position] as GeofenceModel
                Log.d(TAG, "PlaceViewHolder() -->> ${model.geofenceID}")
                val binding = holder.binding
                (binding.startIcon as ImageView).setOnClickListener(ViewClickListener(1))
                (binding.firstActionIcon as ImageView).setOnClickListener(PlaceClickListener(this, model, position, 0))
                (binding.secondActionIcon as ImageView).setOnClickListener(PlaceClickListener(this, model, position, 1))
                (binding.nameText as TextView).text = model.name
                (binding.root as CardView).setOnClickListener(PlaceClickListener(this, model, position, 2))
            }

            is ListViewHolder -> {
                // The list card binds no model; its label comes from a string resource, and a tap
                // passes AdapterAction(this, 0) with code 1.
                val action = AdapterAction(this, 0)
                val binding = holder.binding
                val label = binding.label as TextView
                val root = binding.root as ConstraintLayout
                label.text = root.context.getString(2131951920)
                root.setOnClickListener(ActionClickListener(action, 1))
            }

            is LayoutViewHolder -> {
                // The location tracking row has no data to bind, so only a click listener built
                // from the holder with code 0 is set.
                holder.itemView.setOnClickListener(ActionClickListener(holder, 0))
            }

            else -> {
            }
        }
    }
    //#endregion
}

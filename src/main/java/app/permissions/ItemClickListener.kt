/*
 * Routes clicks from several lists and screens through one listener; the kind code decides how
 * target and payload are cast and what runs. Kind 1 shares an invite text, 2 centres the map on a
 * user from the bottom sheet, 3 forwards a circle, 4 opens a place menu popup, 6 passes an item's
 * value to an integer callback, and every other kind returns a picked contact to the calling
 * activity. Each branch casts target and payload unchecked, so a kind that does not match its
 * arguments throws ClassCastException on click.
 */
package app.permissions

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import app.circles.CircleState
import app.circles.state
import textlist.TextItem
import app.contacts.ContactsAdapter
import app.sos.ui.ContactListAdapter
import app.prisabex.PlaceActionClickListener
import app.prisabex.PlaceMenuClickListener
import app.prisabex.SosContactsAdapter
import app.tracking.BottomSheetAdapter
import app.tracking.CircleAdapter
import app.tracking.IntegerCallback
import app.tracking.ToastUtils
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.auth.FirebaseAuth
import com.sybetix.locationtracker.gps.tracker.phonetracker.AddPersonScreen
import com.sybetix.locationtracker.gps.tracker.phonetracker.ModelClasses.Contact
import com.sybetix.locationtracker.gps.tracker.phonetracker.PlacesModule.ModelClasses.Place
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Circle
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.UserModel
import kotlin.jvm.internal.Ref

/** Shared click listener; [kind] selects which screen's action runs with [target] and [payload]. */
class ItemClickListener(private val kind: Int, private val target: Any?, private val payload: Any?) : View.OnClickListener {
    /**
     * Bottom-sheet rows use kind 2, with the adapter as target and the row's user as payload.
     */
    constructor(owner: BottomSheetAdapter, model: UserModel, index: Int) : this(2, owner, model)

    override fun onClick(view: View?) {
        when (kind) {
            1 -> {
                val context = target as AddPersonScreen
                // The invite code is read from the reference's element at click time, so a value
                // set later is still used.
                val code = payload as Ref.ObjectRef<*>
                val body = "Join my ${context.getString(R.string.app_name)} Circle! Use my invite code ${code.element as String?}. \nDownload the app here: https://play.google.com/store/apps/details?id=com.sybetix.locationtracker.gps.tracker.phonetrackerapp"
                val shareIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, body)
                    type = "text/plain"
                }
                context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.txt_share_via)))
            }
            2 -> {
                val adapter = target as BottomSheetAdapter
                val userModel = payload as UserModel
                // With no callback on the adapter the click is ignored; with one, the bottom sheet
                // is toggled before the loading check, so it toggles even when only a wait message
                // follows.
                val cb = adapter.callback ?: return
                cb.toggleBottomSheet()
                if ((cb.userModel.state.value as CircleState).loading) {
                    ToastUtils.showMessage(cb.getString(R.string.wait_while_load_data))
                } else {
                    // Missing coordinates end the click silently, after the sheet has already been
                    // toggled.
                    val lat = userModel.latitude?.toDouble() ?: return
                    val lng = userModel.longitude?.toDouble() ?: return
                    cb.showUserOnMap(LatLng(lat, lng), userModel)
                }
            }
            3 -> {
                val adapter = target as CircleAdapter
                val circle = payload as Circle
                adapter.listener?.onCircle(circle)
            }
            4 -> {
                val adapter = target as SosContactsAdapter
                val place = payload as Place?
                val popupView = LayoutInflater.from(view!!.context).inflate(R.layout.pop_place_menu, null)
                // The final true makes the popup focusable from creation, so it takes focus while
                // shown; the flags set later repeat these settings.
                val popUp = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
                popUp.apply {
                    elevation = 10f
                    setBackgroundDrawable(ColorDrawable())
                    showAtLocation(view, Gravity.CENTER, 0, 0)
                    isOutsideTouchable = true
                    isTouchable = true
                    isFocusable = true
                }
                // Each lookup is asserted non-null, so a layout without one of these ids fails
                // here with NullPointerException.
                val directionsLayout = popupView.findViewById<ConstraintLayout>(R.id.dirLayout)!!
                val editLayout = popupView.findViewById<ConstraintLayout>(R.id.editLayout)!!
                val viewMapLayout = popupView.findViewById<ConstraintLayout>(R.id.viewMapAnim)!!
                val mapLayout = popupView.findViewById<ConstraintLayout>(R.id.mapLayout)!!
                val deleteLayout = popupView.findViewById<ConstraintLayout>(R.id.deleteLayout)!!
                val userId = FirebaseAuth.getInstance().currentUser?.uid
                // Only the creator of the place may edit, map or delete it
                if (userId.equals(place?.creatorId, false)) {
                    listOf(editLayout, mapLayout, deleteLayout).forEach { it.visibility = View.VISIBLE }
                } else {
                    listOf(editLayout, mapLayout, deleteLayout).forEach { it.visibility = View.GONE }
                }
                // Directions and view-map stay visible to every user and use the action listener
                // with codes 0 and 1; edit, map and delete use the menu listener with codes 0 to
                // 2.
                directionsLayout.setOnClickListener(PlaceActionClickListener(adapter, place, popUp, 0))
                editLayout.setOnClickListener(PlaceMenuClickListener(adapter, place, popUp, 0))
                viewMapLayout.setOnClickListener(PlaceActionClickListener(adapter, place, popUp, 1))
                mapLayout.setOnClickListener(PlaceMenuClickListener(adapter, place, popUp, 1))
                deleteLayout.setOnClickListener(PlaceMenuClickListener(adapter, place, popUp, 2))
            }
            6 -> {
                val adapter = target as ContactListAdapter
                val item = payload as TextItem
                // The adapter's callback must be an IntegerCallback; it is invoked with the tapped
                // item's value.
                val cb = adapter.callback as IntegerCallback
                cb(item.value)
            }
            else -> {
                // Every kind not matched above, including 0 and 5, lands here and treats the
                // target as a contacts adapter.
                val adapter = target as ContactsAdapter
                val userId = FirebaseAuth.getInstance().currentUser?.uid
                val activity = adapter.activity ?: return
                // A null payload yields a null name and number, which are still put into the
                // result.
                val number = (payload as Contact?)?.contactNumber
                val name = (payload as Contact?)?.contactName
                // Only with a signed-in user is the contact returned; otherwise the click leaves
                // the activity open and sets no result.
                if (userId != null) {
                    val intent = Intent().apply {
                        putExtra("contactName", name)
                        putExtra("contactNumber", number)
                    }
                    activity.setResult(Activity.RESULT_OK, intent)
                    activity.finish()
                }
            }
        }
    }
}

/*
 * Binds the settings tab by looking up every child view as soon as the object is built, so either
 * all fields are ready together or construction fails. Coming from a LayoutInflater, the way in is
 * inflate, which builds the root without a parent. The constructor also accepts a root inflated
 * elsewhere, provided it holds every settings_* id.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import de.hdodenhof.circleimageview.CircleImageView

/** View binding of the settings tab (layout fragment_settings). */
class SettingsBinding(val root: ConstraintLayout) {
    /**
     * Field initializers run in declaration order during construction. Each !! throws
     * NullPointerException if fragment_settings lacks that id, and a view of the wrong type throws
     * ClassCastException.
     */
    val emailSub: TextView = root.findViewById(R.id.settings_email_sub)!!
    val loadingLayout: ConstraintLayout = root.findViewById(R.id.settings_loading_layout)!!
    val rowPremium: View = root.findViewById(R.id.settings_row_premium)!!
    val actionButton: View = root.findViewById(R.id.settings_action_button)!!
    val rowDistance: View = root.findViewById(R.id.settings_row_distance)!!
    val rowTime: View = root.findViewById(R.id.settings_row_time)!!
    val rowNotify: View = root.findViewById(R.id.settings_row_notify)!!
    val rowAccount: View = root.findViewById(R.id.settings_row_account)!!
    val rowSignOut: View = root.findViewById(R.id.settings_row_sign_out)!!
    val rowDeleteAccount: View = root.findViewById(R.id.settings_row_delete_account)!!
    /**
     * These fields are typed as View, so any widget type in the layout is accepted for them.
     */
    val profileIcon: View = root.findViewById(R.id.settings_profile_icon)!!
    val avatar: View = root.findViewById(R.id.settings_avatar)!!
    val rowA: View = root.findViewById(R.id.settings_row_a)!!
    val rowB: View = root.findViewById(R.id.settings_row_b)!!
    val rowC: View = root.findViewById(R.id.settings_row_c)!!
    val rowD: View = root.findViewById(R.id.settings_row_d)!!
    val rowE: View = root.findViewById(R.id.settings_row_e)!!
    val rowF: View = root.findViewById(R.id.settings_row_f)!!
    /**
     * These must be a TextView or a subclass in the layout, or construction fails.
     */
    val timeText: TextView = root.findViewById(R.id.settings_time_text)!!
    val distanceText: TextView = root.findViewById(R.id.settings_distance_text)!!
    val usernameText: TextView = root.findViewById(R.id.settings_username_text)!!
    /**
     * Requires the layout's profile image to be a CircleImageView, not a plain ImageView.
     */
    val profileImage: CircleImageView = root.findViewById(R.id.settings_profile_image)!!
    val emailText: TextView = root.findViewById(R.id.settings_email_text)!!
    val addressText: TextView = root.findViewById(R.id.settings_address_text)!!
    val phoneText: TextView = root.findViewById(R.id.settings_phone_text)!!
    val deviceNameText: TextView = root.findViewById(R.id.settings_device_name_text)!!
    val deviceTypeText: TextView = root.findViewById(R.id.settings_device_type_text)!!

    companion object {
        /**
         * Inflates with a null parent, so the root's layout_ attributes are not applied here. The
         * cast requires the layout's top element to be a ConstraintLayout.
         */
        fun inflate(inflater: LayoutInflater): SettingsBinding =
            SettingsBinding(inflater.inflate(R.layout.fragment_settings, null, false) as ConstraintLayout)
    }
}

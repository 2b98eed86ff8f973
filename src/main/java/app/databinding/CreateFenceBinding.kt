/*
 * Holds the views of one inflated member details sheet but looks nothing up itself, so whoever
 * builds it decides which view fills each slot. The getters below only rename fields, so
 * usernameView and title return the same TextView.
 */
package app.databinding

import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textview.MaterialTextView
import de.hdodenhof.circleimageview.CircleImageView

/**
 * View binding of the member details sheet (layout create_fence), built by UserDetailsDialog.
 */
class CreateFenceBinding(
    val root: ConstraintLayout,
    val actionView: MaterialTextView,
    val profileImage: CircleImageView,
    val closeButton: ImageView,
    val startView: ImageView,
    val keyName: TextView,
    val endView: TextView,
    val rootView: View,
    val subTitle: MaterialTextView,
    val title: MaterialTextView,
    val name: TextView,
    val radiusView: ImageView,
    val switchView: Switch,
    val tvDustbin: TextView
) {
    // The names UserDetailsDialog and CopyShareClickListener read
    val usernameView: TextView get() = title
    val phoneView: TextView get() = subTitle
    val addressView: TextView get() = actionView
    val batteryView: TextView get() = keyName
    val deviceNameView: TextView get() = endView
    val latitudeView: TextView get() = name
    val longitudeView: TextView get() = tvDustbin
    val editButton: ImageView get() = startView
    /**
     * Several getter names point at fields with different names, such as latitudeView at name and
     * longitudeView at tvDustbin. Reordering the constructor arguments changes what each getter
     * shows.
     */
    val shareButton: ImageView get() = radiusView
}

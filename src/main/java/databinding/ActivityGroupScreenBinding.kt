/*
 * Gives GroupScreen typed access to its views. inflate creates the layout without a parent, and
 * the private constructor looks up each field by id as the object is built. The screen then uses
 * these fields, and no later lookup happens. inflate is the only way to get a binding. The
 * layout's top element must be a CoordinatorLayout, or the cast in inflate throws.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.core.view.ViewCompat
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.sybetix.locationtracker.gps.tracker.phonetracker.R

/** View binding of GroupScreen (layout activity_group_screen; the map fragment is id 0x7f0a02b1). */
class ActivityGroupScreenBinding private constructor(val root: CoordinatorLayout) {
    /**
     * Field initializers run in declaration order during construction. ViewCompat.requireViewById
     * throws IllegalArgumentException on the first missing id, so a layout lacking any of these
     * ids fails at inflate time.
     */
    val header: View = ViewCompat.requireViewById(root, R.id.header)
    val headerCard: View = ViewCompat.requireViewById(root, R.id.headerCard)
    val backIcon: ImageView = ViewCompat.requireViewById(root, R.id.backIcon)
    val titleText: TextView = ViewCompat.requireViewById(root, R.id.titleText)
    val circleNameText: TextView = ViewCompat.requireViewById(root, R.id.circleNameText)
    val leaveLayout: View = ViewCompat.requireViewById(root, R.id.leaveLayout)
    val optionsLayout: View = ViewCompat.requireViewById(root, R.id.optionsLayout)
    val menuIcon: ImageView = ViewCompat.requireViewById(root, R.id.menuIcon)
    val labelText: TextView = ViewCompat.requireViewById(root, R.id.labelText)
    val zoomInCard: View = ViewCompat.requireViewById(root, R.id.zoomInCard)
    val zoomOutCard: View = ViewCompat.requireViewById(root, R.id.zoomOutCard)
    val stylingPanel: View = ViewCompat.requireViewById(root, R.id.stylingPanel)
    val geofenceNameInput: EditText = ViewCompat.requireViewById(root, R.id.geofenceNameInput)
    val sliderContainer: View = ViewCompat.requireViewById(root, R.id.sliderContainer)
    val radiusSeekBar: SeekBar = ViewCompat.requireViewById(root, R.id.radiusSeekBar)
    val actionButton: View = ViewCompat.requireViewById(root, R.id.actionButton)
    val trackingFab: FloatingActionButton = ViewCompat.requireViewById(root, R.id.trackingFab)
    val trackingToggle: ImageView = ViewCompat.requireViewById(root, R.id.trackingToggle)
    /**
     * The declared type matters: Kotlin checks the found view against LinearLayout, so a different
     * view class under this id throws ClassCastException while the binding is built.
     */
    val bottomSheet: LinearLayout = ViewCompat.requireViewById(root, R.id.bottomSheet)
    val expandIcon: ImageView = ViewCompat.requireViewById(root, R.id.expandIcon)
    val expandButton: View = ViewCompat.requireViewById(root, R.id.expandButton)
    val collapseButton: View = ViewCompat.requireViewById(root, R.id.collapseButton)
    val collapseIcon: ImageView = ViewCompat.requireViewById(root, R.id.collapseIcon)
    val progressBar: ProgressBar = ViewCompat.requireViewById(root, R.id.progressBar)
    val circleList: RecyclerView = ViewCompat.requireViewById(root, R.id.circleList)
    val memberList: RecyclerView = ViewCompat.requireViewById(root, R.id.memberList)
    val emptyView: View = ViewCompat.requireViewById(root, R.id.emptyView)

    companion object {
        // With a null parent, nothing attaches the root and the root's own layout params are
        // dropped. The caller must put root on screen.
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityGroupScreenBinding =
            ActivityGroupScreenBinding(inflater.inflate(R.layout.activity_group_screen, null, false) as CoordinatorLayout)
    }
}

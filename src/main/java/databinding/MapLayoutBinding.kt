package databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import de.hdodenhof.circleimageview.CircleImageView

/**
 * View binding of the home map screen (layout 0x7f0d007a), built by MapViewFactory kind 0 in the
 * order of its lookups.
 */
class MapLayoutBinding(
    val root: CoordinatorLayout,
    val navLive: FrameLayout,
    val btnEditCircleName: LinearLayout,
    val btnCross: LinearLayout,
    val btnMembers: CardView,
    val profileImage: CircleImageView,
    val btnLiveLocation: FloatingActionButton,
    val btnToggleMapType: CardView,
    val rvMembers: RecyclerView,
    val ivProfile: ImageView,
    val ivTallAlt: ImageView,
    val ivAccount: ImageView,
    val bottomSheet: ConstraintLayout,
    val customMapType: ConstraintLayout,
    val rvUsers: ConstraintLayout,
    val btnRight: ConstraintLayout,
    val hybrid: MaterialButton,
    val normal: MaterialButton,
    val satellite: MaterialButton,
    val terrain: MaterialButton,
    val ibtnMapType: CardView,
    val btnIndManageCircle: CardView,
    val btnPencilEdit: CardView,
    val recyclerView2: RecyclerView,
    val btnAddPerson: CardView,
    val shortcutButton: ConstraintLayout,
    val tvPageTitle: TextView,
    val ibtnUserLocation: ConstraintLayout,
    val ibtnBack: ConstraintLayout
) {
    /** The live-location button shows the sharing state in its icon. */
    val locationSharingIcon: FloatingActionButton get() = btnLiveLocation

    /** The circles header slides in and out as one container. */
    val sheetContainer: View get() = rvUsers

    /**
     * Alias of profileImage, like locationSharingIcon of btnLiveLocation and sheetContainer of
     * rvUsers. Each getter returns the same view object on every read, so a listener or visibility
     * set through either name acts on the one view; setting a second click listener through the
     * alias replaces the first.
     */
    val navSettings: View get() = profileImage
}

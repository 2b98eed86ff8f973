/*
 * Builds the map screen's binding by inflating its layout and resolving each child view by
 * resource ID, or returns the embedded map fragment, depending on the constructor's type. As a ()
 * -> Any, an instance can be handed to anything that takes a factory function, and the caller must
 * cast the result to MapLayoutBinding or SupportMapFragment. A missing child view stops binding
 * creation with a NullPointerException that names the resource.
 */
package app.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import de.hdodenhof.circleimageview.CircleImageView
import databinding.MapLayoutBinding

/**
 * Lazily creates either the map screen's view binding (type 0) or looks up its map fragment.
 */
class MapViewFactory(
    private val fragment: MapFragment,
    private val type: Int
) : () -> Any {

    /**
     * Each call does all the work again: type 0 inflates a new view tree and any other type
     * repeats the fragment lookup, with nothing cached here.
     */
    override fun invoke(): Any {
        when (type) {
            0 -> {
                // Inflated with no parent and attachToRoot false, so the result is the layout's
                // own detached root, and layout attributes that need a parent are not applied.
                val view = fragment.layoutInflater.inflate(2131558522, null, false)

                // Finds a required child view, failing with its resource name when it is absent
                fun <T : View> required(id: Int): T =
                    ViewBindings.findChildViewById<T>(view, id)
                        ?: throw NullPointerException(
                            "Missing required view with ID: " + view.resources.getResourceName(id)
                        )

                // IDs are checked in this order, so the exception names the first missing view
                // even if others are missing too.
                val onboardingAdContainer: FrameLayout = required(2131361938)
                val homeBtnEditCircleName: LinearLayout = required(2131362010)
                val customMapType: LinearLayout = required(2131362007)
                val homeBtnMembers: CardView = required(2131362048)
                val profileImage: CircleImageView = required(2131362144)
                val homeBtnLiveLocation: FloatingActionButton = required(2131362263)
                val homeBtnToggleMapType: CardView = required(2131362291)
                // Views the binding constructor does not take are still looked up, so a missing
                // one fails here even though the result is thrown away.
                required<ImageView>(2131362359)
                // Found as a plain View and then cast, so a view of another class with this ID
                // throws ClassCastException.
                required<View>(2131362369) as ShimmerFrameLayout
                val homeRvMembers: RecyclerView = required(2131362390)
                val homeIvProfile: ImageView = required(2131362391)
                required<ImageView>(2131362392)
                val homeIvTallAlt: ImageView = required(2131362395)
                required<ImageView>(2131362401)
                val homeIvAccount: ImageView = required(2131362405)
                val homeBottomSheet: ConstraintLayout = required(2131362426)
                val homeCustomMapType: ConstraintLayout = required(2131362428)
                val homeHeaderContainer: ConstraintLayout = required(2131362432)
                val homeBtnRight: ConstraintLayout = required(2131362435)
                val hybrid: MaterialButton = required(2131362482)
                val normal: MaterialButton = required(2131362483)
                val satellite: MaterialButton = required(2131362484)
                val terrain: MaterialButton = required(2131362485)
                val friendInfoCard: CardView = required(2131362569)
                required<TextView>(2131362601)
                val homeBtnZoomIn: CardView = required(2131362602)
                val homeBtnZoomOut: CardView = required(2131362679)
                val homeRvCircles: RecyclerView = required(2131362720)
                val homeBtnManageCircle: CardView = required(2131362791)
                required<ImageView>(2131362814)
                required<CardView>(2131362820)
                required<ConstraintLayout>(2131362882)
                val homeBtnAddPerson: ConstraintLayout = required(2131362884)
                required<TextView>(2131362900)
                val homeTvPageTitle: TextView = required(2131362918)
                required<TextView>(2131362922)
                required<TextView>(2131362933)
                required<ImageView>(2131362975)
                val zoomIn: ConstraintLayout = required(2131363007)
                val zoomOut: ConstraintLayout = required(2131363008)

                // Arguments are positional and must follow the constructor's parameter order; the
                // inflated root must be a CoordinatorLayout, or this cast throws.
                return MapLayoutBinding(
                    view as CoordinatorLayout,
                    onboardingAdContainer, homeBtnEditCircleName, customMapType, homeBtnMembers, profileImage,
                    homeBtnLiveLocation, homeBtnToggleMapType, homeRvMembers, homeIvProfile, homeIvTallAlt,
                    homeIvAccount, homeBottomSheet, homeCustomMapType, homeHeaderContainer,
                    homeBtnRight, hybrid, normal, satellite,
                    terrain, friendInfoCard, homeBtnZoomIn, homeBtnZoomOut, homeRvCircles,
                    homeBtnManageCircle, homeBtnAddPerson, homeTvPageTitle, zoomIn,
                    zoomOut
                )
            }

            else -> {
                // Searches only this fragment's child fragments, so the map fragment must already
                // be added there; if none is found, casting null to this non-null type throws.
                return fragment.childFragmentManager.findFragmentById(2131362481) as SupportMapFragment
            }
        }
    }
}

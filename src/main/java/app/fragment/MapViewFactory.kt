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
     * Type 0 inflates and binds the map screen; any other type returns the map fragment. The
     * result is Any, so callers cast it to the type they asked for.
     */
    override fun invoke(): Any {
        when (type) {
            0 -> {
                // Null parent with attachToRoot false: the root is returned unattached, and the
                // caller decides where it goes.
                val view = fragment.layoutInflater.inflate(2131558522, null, false)

                // Finds a required child view, failing with its resource name when it is absent
                fun <T : View> required(id: Int): T =
                    ViewBindings.findChildViewById<T>(view, id)
                        ?: throw NullPointerException(
                            "Missing required view with ID: " + view.resources.getResourceName(id)
                        )

                // Every lookup must succeed, so a binding is never built with views missing. The
                // first absent id throws, naming its resource, so this order decides which missing
                // view is reported.
                val frameLayout: FrameLayout = required(2131361938)
                val firstLinearLayout: LinearLayout = required(2131362010)
                val secondLinearLayout: LinearLayout = required(2131362007)
                val firstCard: CardView = required(2131362048)
                val profileImage: CircleImageView = required(2131362144)
                val floatingButton: FloatingActionButton = required(2131362263)
                val secondCard: CardView = required(2131362291)
                // Views found but not kept are still checked for presence; dropping a call also
                // drops that check.
                required<ImageView>(2131362359)
                // Found as a plain View, then cast, so a view of another type fails here.
                required<View>(2131362369) as ShimmerFrameLayout
                val firstRecycler: RecyclerView = required(2131362390)
                val firstImage: ImageView = required(2131362391)
                required<ImageView>(2131362392)
                val secondImage: ImageView = required(2131362395)
                required<ImageView>(2131362401)
                val thirdImage: ImageView = required(2131362405)
                val firstConstraint: ConstraintLayout = required(2131362426)
                val secondConstraint: ConstraintLayout = required(2131362428)
                val thirdConstraint: ConstraintLayout = required(2131362432)
                val fourthConstraint: ConstraintLayout = required(2131362435)
                val firstButton: MaterialButton = required(2131362482)
                val secondButton: MaterialButton = required(2131362483)
                val thirdButton: MaterialButton = required(2131362484)
                val fourthButton: MaterialButton = required(2131362485)
                val thirdCard: CardView = required(2131362569)
                required<TextView>(2131362601)
                val fourthCard: CardView = required(2131362602)
                val fifthCard: CardView = required(2131362679)
                val secondRecycler: RecyclerView = required(2131362720)
                val sixthCard: CardView = required(2131362791)
                required<ImageView>(2131362814)
                required<CardView>(2131362820)
                required<ConstraintLayout>(2131362882)
                val fifthConstraint: ConstraintLayout = required(2131362884)
                required<TextView>(2131362900)
                val textView: TextView = required(2131362918)
                required<TextView>(2131362922)
                required<TextView>(2131362933)
                required<ImageView>(2131362975)
                val sixthConstraint: ConstraintLayout = required(2131363007)
                val seventhConstraint: ConstraintLayout = required(2131363008)

                // The root must be a CoordinatorLayout. Many arguments share a type, so a swapped
                // pair still compiles; keep this order matching the constructor.
                return MapLayoutBinding(
                    view as CoordinatorLayout,
                    frameLayout, firstLinearLayout, secondLinearLayout, firstCard, profileImage,
                    floatingButton, secondCard, firstRecycler, firstImage, secondImage,
                    thirdImage, firstConstraint, secondConstraint, thirdConstraint,
                    fourthConstraint, firstButton, secondButton, thirdButton,
                    fourthButton, thirdCard, fourthCard, fifthCard, secondRecycler,
                    sixthCard, fifthConstraint, textView, sixthConstraint,
                    seventhConstraint
                )
            }

            else -> {
                // Searched only among child fragments; a null result fails the cast rather than
                // being returned.
                return fragment.childFragmentManager.findFragmentById(2131362481) as SupportMapFragment
            }
        }
    }
}

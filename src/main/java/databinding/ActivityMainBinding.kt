/*
 * Builds MainActivity's view holder: inflate creates the layout with no parent and finds the
 * pager, bottom navigation and banner container by id. The constructor is public, so views found
 * elsewhere can also fill one.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sybetix.locationtracker.gps.tracker.phonetracker.R

/**
 * View binding of MainActivity (layout activity_main): the pager, the bottom navigation and the
 * banner container.
 */
class ActivityMainBinding(
    val root: ConstraintLayout,
    val eventsPager: ViewPager2,
    val bottomNav: BottomNavigationView,
    val adViewContainer: View
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityMainBinding {
            // Throws ClassCastException unless the layout's top element is a ConstraintLayout.
            val root = inflater.inflate(R.layout.activity_main, null, false) as ConstraintLayout
            // Each !! throws NullPointerException when its id is missing, so the fields are never
            // null.
            return ActivityMainBinding(
                root,
                root.findViewById<ViewPager2>(R.id.events_pager)!!,
                root.findViewById<BottomNavigationView>(R.id.bottom_nav)!!,
                root.findViewById<View>(R.id.ad_view_container)!!
            )
        }
    }
}

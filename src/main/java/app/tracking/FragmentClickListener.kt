package app.tracking

import android.content.Intent
import android.view.View
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.JoinCreateCircleScreen

/** Click on the circles tab's button (kind 2): opens the join-or-create circle screen. */
class FragmentClickListener(val fragment: CircleFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Every click, whatever kind, opens the join-or-create screen from the fragment's
        // activity.
        fragment.startActivity(Intent(fragment.activity, JoinCreateCircleScreen::class.java))
    }
}

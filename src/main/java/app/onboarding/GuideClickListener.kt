/*
 * On each click, calls goNext on the fragment's host activity when it is a GuideActivity; the
 * guide value does not change this.
 */
package app.onboarding

import android.view.View
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.GuideActivity

class GuideClickListener(private val fragment: OnboardingFragment, private val guide: Int): View.OnClickListener {

    override fun onClick(view: View?) {
    when (guide){
    0-> { (fragment.activity as? GuideActivity)?.goNext() }
    else -> { (fragment.activity as? GuideActivity)?.goNext() }
    }
    }

}

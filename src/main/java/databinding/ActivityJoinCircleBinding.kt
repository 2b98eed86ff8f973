/*
 * Gives the join-circle screen its views. inflate creates the layout without a parent, and the
 * private constructor finds the six code inputs, three buttons and the progress bar. The etCode
 * getters reach the same six inputs under a second name.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.core.view.ViewCompat
import android.widget.EditText
import android.widget.ProgressBar
import com.sybetix.locationtracker.gps.tracker.phonetracker.R

/** View binding of JoincircleScreen (layout activity_join_circle). */
class ActivityJoinCircleBinding private constructor(val root: View) {
    /**
     * Found in the constructor, in order. A missing id throws there, so no field is left null.
     */
    val inputCode1: EditText = ViewCompat.requireViewById(root, R.id.inputCode1)
    val inputCode2: EditText = ViewCompat.requireViewById(root, R.id.inputCode2)
    val inputCode3: EditText = ViewCompat.requireViewById(root, R.id.inputCode3)
    val inputCode4: EditText = ViewCompat.requireViewById(root, R.id.inputCode4)
    val inputCode5: EditText = ViewCompat.requireViewById(root, R.id.inputCode5)
    val inputCode6: EditText = ViewCompat.requireViewById(root, R.id.inputCode6)
    val btnSubmit: View = ViewCompat.requireViewById(root, R.id.btnSubmit)
    val btnBack: View = ViewCompat.requireViewById(root, R.id.btnBack)
    val btnInfo: View = ViewCompat.requireViewById(root, R.id.btnInfo)
    val pb: ProgressBar = ViewCompat.requireViewById(root, R.id.pb)

    // The scan result callback names the code boxes etCode1..6.
    val etCode1 get() = inputCode1
    /**
     * Read again on each call, but they return the same EditText objects, so the etCode and
     * inputCode names always agree.
     */
    val etCode2 get() = inputCode2
    val etCode3 get() = inputCode3
    val etCode4 get() = inputCode4
    val etCode5 get() = inputCode5
    val etCode6 get() = inputCode6

    companion object {
        /**
         * Inflated with no parent, so the root is not attached anywhere and has no layout params
         * from a parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityJoinCircleBinding =
            ActivityJoinCircleBinding(inflater.inflate(R.layout.activity_join_circle, null, false))
    }
}

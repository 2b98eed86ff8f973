/*
 * Creates the login screen's views and exposes them through the ViewBinding interface: getRoot
 * returns the ConstraintLayout root. The progress bar is also exposed under a second name. Both
 * inflate overloads end in the three-argument one.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.sybetix.locationtracker.gps.tracker.phonetracker.R

/** Binding of the login screen (layout activity_login). */
class ActivityLoginBinding(
    private val rootView: ConstraintLayout,
    val progressBar: ProgressBar,
    val btnSignIn: Button
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    // the sign-in progress, under the name the result handler uses
    val pbLogin: ProgressBar get() = progressBar

    companion object {
        /**
         * Shorthand for a detached inflate: no parent and no attaching.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityLoginBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityLoginBinding {
            // Always passes false so that inflate returns the layout's own root rather than the
            // parent. The root is then added to the parent by hand only when asked.
            val root = inflater.inflate(R.layout.activity_login, parent, false) as ConstraintLayout
            if (attachToParent) parent?.addView(root)
            // findViewById followed by !! throws NullPointerException if either id is missing from
            // the layout.
            return ActivityLoginBinding(
                root,
                root.findViewById<ProgressBar>(R.id.loginProgressBar)!!,
                root.findViewById<Button>(R.id.loginSignInButton)!!
            )
        }
    }
}

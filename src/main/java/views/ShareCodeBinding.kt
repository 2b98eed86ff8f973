/*
 * Inflates the share-code layout without a parent and looks up its five views once, at
 * construction, so callers reach them as fields; the constructor is private, so inflate is the
 * only way to create it.
 */
package views

import android.view.LayoutInflater
import android.view.View
import androidx.core.view.ViewCompat
import android.widget.ImageView
import android.widget.TextView
import com.sybetix.locationtracker.gps.tracker.phonetracker.R

/** View binding of SharecodeScreen (layout activity_sharecode). */
class ShareCodeBinding private constructor(val root: View) {
    /**
     * requireViewById throws when the id is absent, so a changed layout fails during inflation.
     */
    val inviteCodeText: TextView = ViewCompat.requireViewById(root, R.id.inviteCodeText)
    val qrCodeImage: ImageView = ViewCompat.requireViewById(root, R.id.qrCodeImage)
    val backLayout: View = ViewCompat.requireViewById(root, R.id.backLayout)
    val shareButton: View = ViewCompat.requireViewById(root, R.id.shareButton)
    val copyCodeText: View = ViewCompat.requireViewById(root, R.id.copyCodeText)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ShareCodeBinding =
            ShareCodeBinding(inflater.inflate(R.layout.activity_sharecode, null, false))
    }
}

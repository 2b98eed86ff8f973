package app.tracking

import android.view.View

/** Click on a map sheet header or place icon; these rows have no action of their own. */
class ViewClickListener(val action: Any?) : View.OnClickListener {
    /**
     * Ignores the click; action is never read.
     */
    override fun onClick(view: View) {
    }
}

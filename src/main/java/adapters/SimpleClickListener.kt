package adapters

import android.view.View

/**
 * A click listener that captures nothing; the kind passed by the home screen (2) has no action.
 */
class SimpleClickListener(val kind: Int) : View.OnClickListener {
    /**
     * Every click is ignored, whatever kind is passed, so the kind changes nothing.
     */
    override fun onClick(view: View) {
    }
}

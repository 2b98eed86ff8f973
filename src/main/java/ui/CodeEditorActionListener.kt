/*
 * Submits the circle code when the keyboard's Done action fires, sending the call by kind to one
 * of two join screens. Kind 0 needs JoinCreateCircleScreen, and any other kind needs
 * JoincircleScreen.
 */
package ui

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.JoinCreateCircleScreen
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.JoincircleScreen

/** The keyboard's done action on the last code box submits the code: kind 0 JoinCreateCircleScreen, 1 JoincircleScreen. */
class CodeEditorActionListener(private val activity: Any, private val kind: Int) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Other editor actions return false so the text view handles them itself.
        if (actionId != EditorInfo.IME_ACTION_DONE) return false
        when (kind) {
            0 -> (activity as JoinCreateCircleScreen).submitCode()
            else -> (activity as JoincircleScreen).submitCode()
        }
        // Returning true marks the action as consumed, so the text view skips its own Done
        // handling.
        return true
    }
}

package ui

import android.view.KeyEvent
import android.view.View
import android.widget.EditText

/** Delete in an empty invite-code box moves focus back to the previous box. */
class CodeKeyListener(
    private val box: EditText,
    private val index: Int,
    private val boxes: List<EditText>,
    private val kind: Int
) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Only the key-down of delete counts, so one press moves focus once. The first box has no
        // box before it.
        if (event?.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL &&
            box.text.isNullOrEmpty() && index > 0
        ) {
            boxes[index - 1].requestFocus()
        }
        // False lets the delete reach the box as usual.
        return false
    }
}

package watchers

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Watches one invite-code box: once it holds a character, focus moves on to the next box. The
 * host activity and kind (1 JoinCreateCircleScreen, 2 JoincircleScreen) do not change the
 * behaviour.
 */
class CodeTextWatcher(
    private val index: Int,
    private val boxes: List<EditText>,
    private val activity: Any,
    private val kind: Int
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Only a box that now holds exactly one character moves focus. Clearing it, or pasting
        // more, leaves focus where it is. The last box has no next box.
        if (s != null && s.length == 1 && index < boxes.size - 1) {
            boxes[index + 1].requestFocus()
        }
    }
}

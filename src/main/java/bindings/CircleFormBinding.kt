package bindings

import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * View binding shared by CreateCircleScreen (back image, type list, search box) and
 * CircleNameActivity (create button, name field, progress bar); the last argument only tells the
 * two layouts apart.
 */
class CircleFormBinding(
    val root: ConstraintLayout,
    val first: View,
    val second: View,
    val third: View,
    val kind: Int
) {
    /** The circle name field of CircleNameActivity. */
    val nameInput: EditText
        get() = second as EditText
}

/*
 * Holds the join/create circle screen's views, passed in already found: the root, a nested layout,
 * two buttons, a progress bar, six code boxes and one plain view. Nothing here inflates or looks
 * anything up.
 */
package circle

import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton

/** View binding of JoinCreateCircleScreen (layout 0x7f0d002b). */
class CircleBinding(
    val root: ConstraintLayout,
    val layout: ConstraintLayout,
    val appCompatButton: AppCompatButton,
    val actionButton: MaterialButton,
    val progressBar: ProgressBar,
    val code1: AppCompatEditText,
    val code2: AppCompatEditText,
    val code3: AppCompatEditText,
    val code4: AppCompatEditText,
    val code5: AppCompatEditText,
    val code6: AppCompatEditText,
    val view: View
) {
    // The scan result callback names the code boxes etCode1..6.
    val etCode1 get() = code1
    /**
     * Each alias is a getter returning the same EditText object, so text read or set through
     * etCodeN is the text of codeN.
     */
    val etCode2 get() = code2
    val etCode3 get() = code3
    val etCode4 get() = code4
    val etCode5 get() = code5
    val etCode6 get() = code6
}

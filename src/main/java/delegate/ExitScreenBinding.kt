package delegate

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton

/** Binding of the exit screen (layout 0x7f0d0026): stay and exit buttons. */
class ExitScreenBinding(
    private val rootView: ConstraintLayout,
    val childView: View,
    val materialButton: MaterialButton,
    val appCompatButton: AppCompatButton
) : ViewBinding {
    /**
     * Returns the ConstraintLayout type rather than View, so callers need no cast.
     */
    override fun getRoot(): ConstraintLayout = rootView
}

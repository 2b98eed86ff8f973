package databinding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton

/** View binding of AddPersonScreen (layout 0x7f0d001d). */
class AddPersonBinding(
    val root: ConstraintLayout,
    val addButton: MaterialButton,
    val copyIcon: ImageView,
    val qrImage: ImageView,
    val shareLayout: ConstraintLayout,
    val codeText: TextView,
    val titleText: TextView
)

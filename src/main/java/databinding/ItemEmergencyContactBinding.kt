package databinding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** View binding of an SOS emergency-contact row (layout item_emergency_contact, 0x7f0d008a). */
class ItemEmergencyContactBinding(
    val root: ConstraintLayout,
    val statusText: TextView,
    val nameText: TextView,
    val phoneText: TextView,
    val avatar: ImageView
)

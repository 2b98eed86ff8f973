package app.circles

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * View binding of a compact member row (layout custom_info_window_2): the avatar and the name.
 */
class CustomInfoWindow2Binding(
    val root: LinearLayout,
    val image: ImageView,
    val text: TextView,
    val kind: Int
)

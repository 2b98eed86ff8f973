package app.rows

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** View binding of the map sheet's "add place" card (layout 0x7f0d008e). */
class ListCardBinding(@JvmField val root: ConstraintLayout, @JvmField val label: TextView)

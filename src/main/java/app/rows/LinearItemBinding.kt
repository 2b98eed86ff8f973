package app.rows

import android.widget.LinearLayout

/** View binding of the map sheet's location tracking row (layout 0x7f0d00e2). */
class LinearItemBinding(@JvmField val root: LinearLayout)

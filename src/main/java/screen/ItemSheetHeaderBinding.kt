package screen

import android.widget.TextView

/** View binding of the map sheet's header row (layout 0x7f0d008d, a TextView root). */
class ItemSheetHeaderBinding(val root: TextView, val textView: TextView)

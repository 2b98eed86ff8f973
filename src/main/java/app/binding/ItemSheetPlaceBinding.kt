package app.binding

import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView

/** View binding of the map sheet's place card (layout 0x7f0d00e4). */
class ItemSheetPlaceBinding(
    @JvmField val root: CardView,
    @JvmField val startIcon: ImageView,
    @JvmField val firstActionIcon: ImageView,
    @JvmField val secondActionIcon: ImageView,
    @JvmField val nameText: TextView
)

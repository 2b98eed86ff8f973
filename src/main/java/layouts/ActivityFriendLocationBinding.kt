package layouts

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * View binding of FriendLocationActivity (layout 0x7f0d0027): back card, info card, and the zoom
 * in and zoom out buttons over the map.
 */
class ActivityFriendLocationBinding(
    val root: ConstraintLayout,
    val ivCustomIconCircled: CardView,
    val ivMessageCircled: CardView,
    val ivCustomCircleMap: ConstraintLayout,
    val ivInfoIcon: ConstraintLayout
)

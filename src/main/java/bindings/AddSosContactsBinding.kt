package bindings

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * View binding of AddSosContactsActivity (layout 0x7f0d001e): the done text, the back card, the
 * clear-search text, the contact list and the search box.
 */
class ComponentContainer(
    val root: ConstraintLayout,
    val firstText: View,
    val cardView: View,
    val secondText: View,
    val recyclerView: View,
    val editText: View
)

package bindings

import android.widget.EditText
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * View binding of AddSosContactsActivity (layout 0x7f0d001e): the done text, the back card, the
 * clear-search text, the contact list and the search box.
 */
class AddSosContactsBinding(
    val root: ConstraintLayout,
    val firstText: TextView,
    val cardView: CardView,
    val secondText: TextView,
    val recyclerView: RecyclerView,
    val editText: EditText
)

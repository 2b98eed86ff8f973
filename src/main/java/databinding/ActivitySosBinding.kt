/*
 * Gives the SOS screen its views. inflate creates the layout with no parent, and the private
 * constructor finds each of the five views by id when the object is built. A missing id or a
 * mismatched view class throws at that point.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.sybetix.locationtracker.gps.tracker.phonetracker.R

/** View binding of SOSActivity (layout activity_sos). */
class ActivitySosBinding private constructor(val root: View) {
    val cardView: CardView = ViewCompat.requireViewById(root, R.id.sos_card)
    val imageView: ImageView = ViewCompat.requireViewById(root, R.id.sos_image)
    val addButton: View = ViewCompat.requireViewById(root, R.id.sos_add_button)
    /**
     * Must be a FloatingActionButton in the layout; any other view under this id throws
     * ClassCastException here.
     */
    val fab: FloatingActionButton = ViewCompat.requireViewById(root, R.id.sos_fab)
    /**
     * The contacts list is found only once, here.
     */
    val recyclerView: RecyclerView = ViewCompat.requireViewById(root, R.id.sos_contacts_list)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivitySosBinding =
            ActivitySosBinding(inflater.inflate(R.layout.activity_sos, null, false))
    }
}

package app.receivers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.sybetix.locationtracker.gps.tracker.phonetracker.R

/** View binding of a phone-contact row of the emergency-contact picker (layout item_sos_contact). */
class ItemSosContactBinding private constructor(val root: View) {
    /**
     * requireViewById throws when the id is missing, so a wrong layout fails at inflate rather
     * than later.
     */
    val nameTextView: TextView = ViewCompat.requireViewById(root, R.id.sos_contact_name)
    val numberTextView: TextView = ViewCompat.requireViewById(root, R.id.sos_contact_number)
    val selectImageView: ImageView = ViewCompat.requireViewById(root, R.id.sos_contact_select)

    /** The select icon, under the name the row's click listener reads. */
    val avatar: ImageView get() = selectImageView

    companion object {
        /**
         * With attachToParent true, inflate returns parent instead of the row, and root is then
         * the parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemSosContactBinding =
            ItemSosContactBinding(inflater.inflate(R.layout.item_sos_contact, parent, attachToParent))
    }
}

package navigation

import android.view.View
import app.sos.ui.ContactListAdapter
import com.sybetix.locationtracker.gps.tracker.phonetracker.SOSModule.Activities.SOSActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.SOSModule.ModelClasses.EmergencyContactModel

/**
 * The delete icon of an emergency-contact row: removes that contact from the SOS list and saves
 * the list again.
 */
class ContactClickListener(
    val adapter: ContactListAdapter,
    val contact: EmergencyContactModel?,
    val position: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // With no item list, the click ends without removing or saving anything.
        val items = adapter.items as ArrayList<Any?>? ?: return
        // The captured position can be stale after earlier deletions, so it is used only while it
        // still holds this contact; otherwise the contact is removed by equality.
        if (position < items.size && items[position] == contact) {
            items.removeAt(position)
        } else {
            items.remove(contact)
        }
        adapter.notifyDataSetChanged()
        (adapter.listener as SOSActivity).saveContacts()
    }
}

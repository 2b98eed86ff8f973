/*
 * Handles the contacts screen's buttons: type 0 logs and closes the activity, and any other type
 * clears the search box and restores the full contact list.
 */
package app.scan.handlers

import android.view.View
import com.sybetix.locationtracker.gps.tracker.phonetracker.locationModule.Activities.ContactsActivity
import timber.log.Timber

class ContactsClickListener(
    val activity: ContactsActivity,
    val type: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                // Tag every tracker on this thread with the screen name
                Timber.tag("ActivityContacts").d("back clicked")
                activity.finish()
            }

            else -> {
                Timber.tag("ActivityContacts").d("clear search clicked")
                activity.binding.searchInput.setText(null)
                // With no adapter yet, only the search text is cleared; otherwise the filter is
                // dropped by pointing the filtered list back at all contacts, and the list is
                // redrawn.
                activity.contactsAdapter?.let { adapter ->
                    adapter.filteredContacts = adapter.allContacts
                    adapter.refresh()
                }
            }
        }
    }
}

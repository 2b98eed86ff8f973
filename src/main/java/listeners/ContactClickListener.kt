package listeners

import android.app.Activity
import android.content.Intent
import android.view.View
import com.sybetix.locationtracker.gps.tracker.phonetracker.SOSModule.Activities.AddSosContactsActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.SOSModule.ModelClasses.EmergencyContactModel

/**
 * Clicks of the emergency-contact picker: 0 clears the search, 1 hands the chosen contact back to
 * the SOS screen (extras "name" and "phone"), and any other kind closes the picker.
 */
class ContactClickListener(
    val activity: AddSosContactsActivity,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            // null empties the search field.
            0 -> activity.getBinding.editText.setText(null)
            1 -> {
                // The adapter's set is what the rows show as selected; the activity's list keeps
                // the order in which they were picked.
                val selected = activity.contactsAdapter.owner as HashSet<*>
                val contact: EmergencyContactModel? =
                    activity.selectedContacts.firstOrNull { selected.contains(it) }
                // When nothing is selected, finish runs without setResult, so the caller gets
                // RESULT_CANCELED.
                if (contact != null) {
                    activity.setResult(
                        Activity.RESULT_OK,
                        Intent().putExtra("name", contact.contactName).putExtra("phone", contact.contactPhone)
                    )
                }
                activity.finish()
            }
            else -> activity.finish()
        }
    }
}

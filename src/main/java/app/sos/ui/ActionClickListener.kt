/*
 * Click handler whose type picks one of two actions. Type 0 toggles an emergency contact's
 * selection in the contacts adapter, updates the row avatar and notifies the adding activity. Any
 * other type reads the rating bar and stores the rating in shared preferences. It then shows a
 * toast, dismisses the dialog or opens the store page. For ratings above 0 and below 4 it also
 * opens a feedback email chooser. The three constructor values are cast to different types in each
 * branch, so callers must pass objects that match the type.
 */
package app.sos.ui

import app.delegate.RatingBinding
import app.fragment.SettingsFragment
import app.prisabex.SosContactsAdapter
import sos.ContactViewHolder as SosContactRowHolder

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RatingBar
import android.widget.Toast

import com.sybetix.locationtracker.gps.tracker.phonetracker.SOSModule.Activities.AddSosContactsActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.SOSModule.ModelClasses.EmergencyContactModel

/**
 * primary, secondary and payload have no fixed type; a value that doesn't match the branch chosen
 * by type throws ClassCastException only when the click happens.
 */
class ActionClickListener(
    val primary: Any?,
    val secondary: Any?,
    val payload: Any?,
    val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            // Toggles the clicked contact's selection
            0 -> {
                val adapter = primary as SosContactsAdapter
                val contact = secondary as EmergencyContactModel
                val holder = payload as SosContactRowHolder
                // Mutating this set changes the adapter's selection directly, so the icon and
                // activity callback must stay in step with it.
                val selectedContacts = adapter.selectedContacts as HashSet<EmergencyContactModel>

                // Membership uses the model's equals and hashCode, so a distinct but equal contact
                // object counts as already selected.
                if (selectedContacts.contains(contact)) {
                    selectedContacts.remove(contact)
                    holder.binding.avatar.setImageResource(2131231438)
                    (adapter.activity as AddSosContactsActivity)
                        .toggleContactSelection(contact, false)
                } else {
                    selectedContacts.add(contact)
                    holder.binding.avatar.setImageResource(2131231919)
                    (adapter.activity as AddSosContactsActivity)
                        .toggleContactSelection(contact, true)
                }
            }
            // Applies the rating chosen in the rating dialog
            else -> {
                val ratingBinding = primary as RatingBinding
                val fragment = secondary as SettingsFragment
                val dialog = payload as Dialog
                // The rating is read once, so the stored value, the branch taken and the feedback
                // subject all use the same number.
                val rating = (ratingBinding.target as RatingBar).rating

                // The rating is saved before any branch runs, so a zero rating is stored too;
                // apply writes asynchronously.
                fragment.preferences.also { prefs ->
                    with(prefs) {
                        val key = "existed_rating_applied_pref_key"
                        context
                            .getSharedPreferences(
                                "Smart Location",
                                Context.MODE_PRIVATE
                            )
                            .edit()
                            .putFloat(key, rating)
                            .apply()
                    }
                }

                when {
                    // The branches are checked in order, and each assumes the earlier ones failed.
                    // For example, 2.5 fails <= 2 and is caught by <= 3.
                    rating == 0f -> {
                        Toast.makeText(
                            fragment.requireContext(),
                            2131951867,
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    rating <= 1f -> dialog.dismiss()

                    rating <= 2f -> dialog.dismiss()

                    rating <= 3f -> dialog.dismiss()

                    rating <= 4f -> dialog.dismiss()

                    // Only exactly 5 opens the store. A value between 4 and 5, such as 4.5, falls
                    // to else and only dismisses the dialog.
                    rating == 5f -> {
                        dialog.dismiss()
                        val packageName = fragment.requireContext().packageName
                        // The market: URI is tried first. If no app handles it,
                        // ActivityNotFoundException falls back to the web store URL for the same
                        // package name.
                        try {

                            val marketIntent = Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=$packageName")
                            )
                            fragment.startActivity(marketIntent)
                        } catch (anf: ActivityNotFoundException) {

                            val storeIntent = Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                            )
                            fragment.startActivity(storeIntent)
                        }
                    }

                    else -> dialog.dismiss()
                }

                // Runs after the branches above; a zero rating keeps the dialog open and sends no
                // feedback.
                if (rating > 0f && rating < 4f) {
                    // Skipped when the fragment has no context. Worked values: 3.5 dismisses in
                    // the <= 4 branch and then opens the chooser, while 4 dismisses with no
                    // feedback.
                    fragment.context?.let { context ->
                        val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
                            data = Uri.parse("mailto:support@feedback.example")
                            putExtra(
                                Intent.EXTRA_SUBJECT,
                                "Rating for your app: $rating"
                            )
                        }
                        // The chooser lets the user pick a mail app. The subject carries the raw
                        // float, for example "Rating for your app: 2.0".
                        context.startActivity(
                            Intent.createChooser(emailIntent, "Send feedback")
                        )
                    }
                }
            }
        }
    }
}

/*
 * Handles the two actions in a place's popup. Action 0 shares the place address through the system
 * share chooser, and any other action copies the address to the clipboard and confirms with a
 * Snackbar. Both paths reach a context through the adapter's owner, cast to PhoneListFragment, and
 * dismiss the popup when done.
 */
package app.prisabex

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.PopupWindow
import app.ui.PhoneListFragment
import com.google.android.material.snackbar.Snackbar
import com.sybetix.locationtracker.gps.tracker.phonetracker.PlacesModule.ModelClasses.Place
import com.sybetix.locationtracker.gps.tracker.phonetracker.R

class PlaceActionClickListener(
    private val adapter: SosContactsAdapter,
    private val place: Place?,
    private val popup: PopupWindow,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {

        when (action) {
            0 -> {

                // The owner must be a PhoneListFragment, as the places constructor of
                // SosContactsAdapter sets it. context is null once the fragment is detached, and
                // then no chooser is started.
                val context = (adapter.owner as PhoneListFragment).context

                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.putExtra(Intent.EXTRA_TEXT, place?.placeaddress)
                shareIntent.type = "text/plain"

                context?.startActivity(
                    Intent.createChooser(
                        shareIntent,
                        context.getString(R.string.share)
                    )
                )

                popup.dismiss()

            }

            else -> {

                val containerFragment = (adapter.owner as PhoneListFragment)

                val context = containerFragment.context
                val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // A null place puts null text on the clip.
                val clip = ClipData.newPlainText("label", place?.placeaddress)
                clipboard.setPrimaryClip(clip)
                // The Snackbar is anchored to the fragment's binding root.
                Snackbar.make(containerFragment.binding.root, containerFragment.getString(R.string.address_copied), Snackbar.LENGTH_SHORT).show()

                popup.dismiss()

            }
        }


    }

}

/*
 * Runs the choice picked from a place's popup menu and then dismisses the popup. Action 0 asks the
 * owning PhoneListFragment to show an interstitial. Action 1 opens the place in a maps app through
 * a geo URI. Any other action removes the place from the adapter's lists and refreshes the rows.
 */
package app.prisabex

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.PopupWindow
import app.ui.PhoneListFragment
import com.sybetix.locationtracker.gps.tracker.phonetracker.PlacesModule.ModelClasses.Place

class PlaceMenuClickListener(
    private val adapter: SosContactsAdapter,
    private val place: Place?,
    private val popup: PopupWindow,
    private val action: Int
): View.OnClickListener {

    override fun onClick(view: View?) {

       when(action){

           0 ->{

               (adapter.owner as PhoneListFragment).showInterstitial()

               popup.dismiss()

           }

            1 ->{

                (adapter.owner as PhoneListFragment).let {
                    // View on map: hands the place's coordinates to a maps app.
                    val geo = Uri.parse("geo:${place?.placeaLat},${place?.placeaLong}?q=${place?.placeaLat},${place?.placeaLong}(${Uri.encode(place?.placeName)})")
                    // A place at 51.5, -0.1 named "A B" gives geo:51.5,-0.1?q=51.5,-0.1(A%20B).
                    try {
                        it.startActivity(Intent(Intent.ACTION_VIEW, geo))
                    } catch (e: ActivityNotFoundException) {
                        // With no app able to handle the URI, the error is only logged, so the
                        // popup still closes.
                        Log.e("PlaceMenu", "No maps app for $geo")
                    }

                }

                popup.dismiss()

            }

           else ->{

               (adapter.owner as PhoneListFragment).let {
                   // Delete: the place leaves the list shown in the fragment.
                   adapter.allItems?.remove(place)
                   (adapter.displayedPlaces as? ArrayList<Any?>)?.remove(place)
                   // Both lists are updated because they differ after filtering. When they are the
                   // same instance, the second remove finds nothing.
                   adapter.notifyDataSetChanged()

               }

               popup.dismiss()

           }
       }




    }

}

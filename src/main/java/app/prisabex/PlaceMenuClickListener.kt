package app.prisabex

import android.view.View
import android.widget.PopupWindow
import app.ui.PhoneListFragment
import com.sybetix.locationtracker.gps.tracker.phonetracker.PlacesModule.ModelClasses.Place

/**
 * Action 0 asks the fragment to show its interstitial. Every other action only closes the popup.
 */
class PlaceMenuClickListener(
    private val adapter: SosContactsAdapter,
    place: Place?,
    private val popup: PopupWindow,
    private val action: Int
): View.OnClickListener {

    override fun onClick(view: View?) {

       when(action){

           0 ->{

               (adapter.owner as PhoneListFragment).showInterstitial()

               // Every branch dismisses the popup, so the menu never stays open after a tap.
               popup.dismiss()

           }

            1 ->{

                (adapter.owner as PhoneListFragment).let {

                }

                popup.dismiss()

            }

           else ->{

               (adapter.owner as PhoneListFragment).let {

               }

               popup.dismiss()

           }
       }




    }

}

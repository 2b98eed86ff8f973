/*
 * Forwards a button click to its fragment's interstitial display; position 0 and every other
 * position make the same call.
 */
package app.ui

import android.view.View

internal class ClickHandler(
        private val owner: PhoneListFragment,
        private val position: Int
) : View.OnClickListener {
    override fun onClick(it: View?) {
        when(position) {
            0 -> {
                owner.showInterstitial()
            }
            else -> {
                owner.showInterstitial()
            }
        }
    }
}

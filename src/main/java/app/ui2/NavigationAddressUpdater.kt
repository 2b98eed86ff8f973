/*
 * Sets the navigation screen's origin field to the first address line of a given Address,
 * replacing its text.
 */
package app.ui2

import android.location.Address
import navigation.NavigationFragment

class NavigationAddressUpdater(
    private val screen: NavigationFragment,
    private val address: Address
) {
    fun updateOrigin() {
        screen.binding.originInput.setText(address.getAddressLine(0))
    }
}

/*
 * Fills the create-fence screen's address input with the first address line of a given Address,
 * replacing whatever text it held.
 */
package app.ui2

import android.location.Address
import com.google.android.material.textfield.TextInputEditText
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.CreateFenceActivity

class CreateFenceAddressUpdater(
    private val activity: CreateFenceActivity,
    private val address: Address
) {
    fun updateAddress() {
        (activity.binding.addressInput as TextInputEditText).setText(address.getAddressLine(0))
    }
}

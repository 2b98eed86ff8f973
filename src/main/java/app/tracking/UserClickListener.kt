/*
 * Click listener for an adapter row. It casts the adapter's dataSource to GroupScreenHandler and
 * calls it with the row's user. If dataSource is any other type, the cast throws
 * ClassCastException at click time.
 */
package app.tracking

import android.view.View
import app.ui2.GroupScreenHandler
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.UserModel

class UserClickListener(
    private val owner: TrackingAdapter,
    private val user: UserModel,
    private val which: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Both click targets hand the same user to the adapter's callback.
        when (which) {
            0 -> (owner.dataSource as GroupScreenHandler)(
                user
            )
            else -> (owner.dataSource as GroupScreenHandler)(
                user
            )
        }
    }
}

/*
 * When invoked, supplies a view model for a login activity, resolved through Koin against the
 * activity's view model store and Koin scope. Kind 0 gives a LocationViewModel and any other kind
 * a CircleViewModel.
 */
package app.ui2

import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.LoginActivity
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.resolveViewModel
import app.circles.CircleViewModel
import app.tracking.LocationViewModel

@OptIn(KoinInternalApi::class)
class ViewModelLazyInit(val activity: LoginActivity, val kind: Int) : Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                // The store is the activity's, so repeated calls with the same kind return the
                // view model already held there.
                resolveViewModel(LocationViewModel::class, activity.viewModelStore, extras = activity.defaultViewModelCreationExtras, qualifier = null, scope = activity.getKoinScope(), parameters = null)
            }
            else -> {
                resolveViewModel(CircleViewModel::class, activity.viewModelStore, extras = activity.defaultViewModelCreationExtras, qualifier = null, scope = activity.getKoinScope(), parameters = null)
            }
        }
    }
}

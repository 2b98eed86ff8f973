package app.ui2

import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.LoginActivity
import injection.ScopeLookup
import resolver.ViewModelResolver
import app.circles.CircleViewModel
import app.tracking.LocationViewModel

/**
 * Kind 0 resolves LocationViewModel and any other kind resolves CircleViewModel, both from this
 * activity's ViewModelStore.
 */
class ViewModelLazyInit(val activity: LoginActivity, val kind: Int) : Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val source = activity
                ViewModelResolver.resolve(LocationViewModel::class, source.viewModelStore, source.defaultViewModelCreationExtras, null, ScopeLookup.scopeOf(source), null)
            }
            else -> {
                val source = activity
                ViewModelResolver.resolve(CircleViewModel::class, source.viewModelStore, source.defaultViewModelCreationExtras, null, ScopeLookup.scopeOf(source), null)
            }
        }
    }
}

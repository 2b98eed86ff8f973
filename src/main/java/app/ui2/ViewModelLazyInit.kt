package app.ui2

import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.LoginActivity
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.resolveViewModel
import app.circles.CircleViewModel
import app.tracking.LocationViewModel

/**
 * Kind 0 resolves LocationViewModel and any other kind resolves CircleViewModel, both from this
 * activity's ViewModelStore.
 */
@OptIn(KoinInternalApi::class)
class ViewModelLazyInit(val activity: LoginActivity, val kind: Int) : Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val source = activity
                resolveViewModel(LocationViewModel::class, source.viewModelStore, extras = source.defaultViewModelCreationExtras, qualifier = null, scope = source.getKoinScope(), parameters = null)
            }
            else -> {
                val source = activity
                resolveViewModel(CircleViewModel::class, source.viewModelStore, extras = source.defaultViewModelCreationExtras, qualifier = null, scope = source.getKoinScope(), parameters = null)
            }
        }
    }
}

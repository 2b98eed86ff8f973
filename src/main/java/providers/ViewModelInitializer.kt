package providers

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import app.circles.CircleViewModel
import app.circles.MapViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Resolves an activity's view model through Koin, for lazy(NONE, ...): kinds 22 and 23
 * CircleViewModel (CircleNameActivity, CreateCircleScreen), any other kind MapViewModel
 * (CreateFenceActivity).
 */
class ViewModelInitializer(private val activity: ComponentActivity, private val kind: Int) : () -> ViewModel {
    /**
     * An unknown kind also resolves MapViewModel. Koin scopes the model to the activity, so later
     * calls return the same instance.
     */
    override fun invoke(): ViewModel = when (kind) {
        22, 23 -> activity.getViewModel<CircleViewModel>()
        else -> activity.getViewModel<MapViewModel>()
    }
}

package core

import android.app.Application
import app.circles.TrackingConstants
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication

/**
 * The app's Koin setup: binds the application as the Android context and loads the two modules of
 * TrackingConstants. [kind] is the setup variant MainApp asks for; 2 is the only one.
 */
class KoinSetup(private val app: Application, private val kind: Int) : (KoinApplication) -> Unit {
    override fun invoke(koinApplication: KoinApplication) {
        // Bound first, so module definitions can resolve androidContext(); kind is not read.
        koinApplication.androidContext(app)
        koinApplication.modules(TrackingConstants.defaultConfig, TrackingConstants.alternateConfig)
    }
}

package handlers

import android.Manifest
import android.content.pm.PackageManager
import android.os.Handler
import androidx.core.content.ContextCompat
import com.sybetix.locationtracker.gps.tracker.phonetracker.Services.LocationUpdatingService
import tasks.DelayedTask
import java.util.TimerTask

/**
 * LocationUpdatingService's timer tick. The location request (DelayedTask kind 21) is posted to the
 * main thread once, on the first tick at which location permission is granted; later ticks do not
 * add another update callback.
 */
class LocationUpdateTask(
    private val handler: Handler,
    private val service: LocationUpdatingService
) : TimerTask() {

    /**
     * Plain field: a TimerTask's runs all happen in sequence on its Timer's single thread.
     */
    private var requested = false

    override fun run() {
        if (requested) return
        // Both fine and coarse must be granted; with only coarse, every tick rechecks and posts
        // nothing.
        if (ContextCompat.checkSelfPermission(service, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(service, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        ) {
            // Set before posting, so a later tick cannot post a second request while the first
            // still waits on the main thread.
            requested = true
            handler.post(DelayedTask(service, 21))
        }
    }
}

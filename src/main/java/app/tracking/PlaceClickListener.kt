package app.tracking

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.circles.GeofenceDeleteJob
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.CreateFenceActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.GeofenceModel
import kotlinx.coroutines.launch

/**
 * Clicks on a place card of the map sheet: kind 0 opens the fence editor for the place's circle,
 * kind 1 deletes the place, and any other kind shows the place on the map.
 */
class PlaceClickListener(
    val adapter: BottomSheetAdapter,
    val model: GeofenceModel,
    val position: Int,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // A click after the adapter lost its fragment does nothing.
        val fragment = adapter.mapFragment ?: return
        when (kind) {
            0 -> {
                // The place is selected before the editor opens; the circle id comes from the
                // place, not the current circle.
                fragment.getUserModel().selectGeofence(model)
                val intent = Intent(fragment.activity, CreateFenceActivity::class.java)
                intent.putExtra("key_circle_id", model.circleID)
                fragment.startActivity(intent)
            }
            1 -> {
                val viewModel = fragment.getUserModel()
                // Selection happens before the launch, so it is already set when the delete job is
                // created.
                viewModel.selectGeofence(model)
                fragment.lifecycleScope.launch { GeofenceDeleteJob(viewModel) }
            }
            else -> {
                fragment.hideSheets()
                // While googleMap is null only the sheets hide; the camera stays where it is.
                fragment.googleMap?.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(LatLng(model.centerLatitude, model.centerLongitude), 15f)
                )
            }
        }
    }
}

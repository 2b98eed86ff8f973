/*
 * Map and speech-result callbacks for the navigation screen, sharing the screen's userInteracting
 * flag and currentLocation. Taps move the location at once via updateLocation(latLng, true). A
 * camera move that starts with reason 1 sets the flag. The next idle reads the camera target,
 * updates the location with false when it moved far enough, and clears the flag. As an
 * ActivityResultCallback, index 0 writes the first recognized phrase into the destination field
 * and any other index writes it into the origin field.
 */
package app.ui2

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.geo.SphericalMath
import com.google.android.gms.maps.model.LatLng
import navigation.NavigationFragment
import com.google.android.gms.maps.GoogleMap.OnCameraIdleListener as CameraIdleListener
import com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener as CameraMoveStartedListener
import com.google.android.gms.maps.GoogleMap.OnMapClickListener as MapClickListener

class NavigationCallbacks(
    private val screen: NavigationFragment,
    private val index: Int
) : ActivityResultCallback<ActivityResult>,
    CameraMoveStartedListener,
    CameraIdleListener,
    MapClickListener {
    override fun onCameraMoveStarted(reason: Int) {
        screen.userInteracting = reason == 1
    }

    override fun onMapClick(latLng: LatLng) {
        screen.updateLocation(latLng, true)
    }

    override fun onCameraIdle() {
        // Idles after moves with any other reason code return here, leaving currentLocation as it
        // was.
        if (!screen.userInteracting) return

        val center = screen.map?.cameraPosition?.target

        if (center != null) {
            val last = screen.currentLocation

            // Shifts of 10 or less by SphericalMath.distanceBetween are dropped; with no
            // currentLocation yet, the first idle always updates.
            val shouldUpdate = last == null || SphericalMath.distanceBetween(last, center) > 10.0

            if (shouldUpdate) {
                screen.updateLocation(center, false)
                screen.currentLocation = center
            }
        }

        // Cleared even when the shift was too small, so each reason-1 move yields at most one
        // update.
        screen.userInteracting = false
    }

    override fun onActivityResult(data: ActivityResult) {
        when (index) {
            0 -> {
                // A cancelled recognition leaves the field untouched.
                if (data.resultCode == android.app.Activity.RESULT_OK) {
                    val resultIntent = data.data
                    if (resultIntent != null) {
                        // The results list comes from the returned Intent under the speech
                        // recognizer's results key; its first entry is the top match.
                        val results = resultIntent.getStringArrayListExtra("android.speech.extra.RESULTS")
                        val bindingdestinationInput = screen.binding.destinationInput
                        val firstResult = results?.get(0)
                        bindingdestinationInput.setText(firstResult)
                    }
                }
            }

            else -> {
                if (data.resultCode == android.app.Activity.RESULT_OK) {
                    val resultIntent = data.data
                    if (resultIntent != null) {
                        val result = resultIntent.getStringArrayListExtra("android.speech.extra.RESULTS")
                        val binding = screen.binding
                        val firstResult = result?.get(0)
                        binding.originInput.setText(firstResult)
                    }
                }
            }
        }
    }

}

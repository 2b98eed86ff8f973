/*
 * Callback whose index picks how the passed value is used. Index 0 treats it as a nullable
 * Location and either moves the screen there or shows "Location unavailable". Index 1 launches it
 * as an Intent on originSpeechLauncher, and any other index launches it on
 * destinationSpeechLauncher.
 */
package app.ui2

import android.content.Intent
import android.location.Location
import android.widget.Toast
import com.google.android.gms.maps.model.LatLng
import navigation.NavigationFragment

internal class NavigationResultHandler(
    private val screen: NavigationFragment,
    private val index: Int
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (index) {
            0 -> {
                val location = value as Location?
                if (location != null) {
                    screen.updateLocation(LatLng(location.latitude, location.longitude), true)
                } else {
                    Toast.makeText(screen.requireContext(), "Location unavailable", Toast.LENGTH_SHORT).show()
                }
            }
            1 -> {
                // A value that is not an Intent throws ClassCastException here.
                val intent = value as Intent
                screen.originSpeechLauncher.launch(intent)
            }
            else -> {
                val intent = value as Intent
                screen.destinationSpeechLauncher.launch(intent)
            }
        }
    }
}

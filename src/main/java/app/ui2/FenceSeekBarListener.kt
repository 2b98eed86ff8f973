/*
 * Reacts to seek bar moves on two screens, chosen by action. Action 0 drives the fence editor: a
 * user drag sets the radius, the label and the circle, then refits the camera at most once per
 * interval. Any other value passes the progress to the group screen's view model.
 */
package app.ui2

import android.widget.SeekBar
import com.google.android.gms.maps.CameraUpdateFactory
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.CreateFenceActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.GroupScreen

class FenceSeekBarListener(private val activity: BaseActivity, private val action: Int) :
    SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        when (action) {
            0 -> {
                // Progress set from code is ignored, so only a user drag resizes the fence.
                if (fromUser) {
                    val fenceActivity = activity as CreateFenceActivity
                    fenceActivity.fenceRadius = progress
                    fenceActivity.binding.radiusText.setText("${fenceActivity.fenceRadius} meters")
                    fenceActivity.fenceCircle?.setRadius(fenceActivity.fenceRadius.toDouble())
                    val currentTime = System.currentTimeMillis()
                    // Throttles camera moves: timeoutMillis holds the time of the last move, and
                    // the camera is refitted only once locationIntervalMillis has passed since
                    // then.
                    if (currentTime - fenceActivity.timeoutMillis >= fenceActivity.locationIntervalMillis) {
                        fenceActivity.timeoutMillis = currentTime
                        val circle = fenceActivity.fenceCircle ?: return
                        try {
                            // Fits the circle's bounds with padding of a tenth of the screen
                            // width; any exception from this move sends control to the zoom
                            // fallback below.
                            fenceActivity.moveCamera(
                                CameraUpdateFactory.newLatLngBounds(
                                    CreateFenceActivity.boundsAround(
                                        circle.center, circle.radius
                                    ), (fenceActivity.resources.displayMetrics.widthPixels * 0.1).toInt()
                                )
                            )
                        } catch (e: Exception) {
                            // Fall back to a zoom level picked from the radius in kilometres.
                            fenceActivity.moveCamera(CameraUpdateFactory.newLatLngZoom(circle.center, run {
                                // A larger radius gives a lower zoom. For example, 7500 m gives
                                // 7.5 km, which passes > 5 but not > 10, so the zoom is 11.
                                // Exactly 50 km fails > 50 and gives 7.
                                val radiusKm = circle.radius / 1000
                                when {
                                    radiusKm > 50 -> 5f
                                    radiusKm > 20 -> 7f
                                    radiusKm > 10 -> 9f
                                    radiusKm > 5 -> 11f
                                    radiusKm > 2 -> 13f
                                    radiusKm > 1 -> 15f
                                    else -> 17f
                                }
                            }))
                        }
                    }
                }
            }

            else -> {
                (activity as GroupScreen).viewModel.updateProgress(progress)
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }
}

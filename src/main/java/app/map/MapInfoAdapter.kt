/*
 * Builds marker info windows by inflating one layout and setting its text view to the marker's
 * title. getInfoWindow also gives the whole window a fixed width from a dimension resource, while
 * getInfoContents returns the same view unsized inside the map's default frame.
 */
package app.map

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

/**
 * Info window of the app's map markers: one line with the marker's title.
 */
class MapInfoAdapter(private val context: Context) : GoogleMap.InfoWindowAdapter {
    override fun getInfoWindow(marker: Marker): View {
        val view = render(marker)
        // The height wraps the title text.
        view.layoutParams = ViewGroup.LayoutParams(
            context.resources.getDimensionPixelSize(2131165796),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return view
    }

    override fun getInfoContents(marker: Marker): View = render(marker)

    private fun render(marker: Marker): View {
        val view = LayoutInflater.from(context).inflate(2131558483, null)
        view.requireViewById<TextView>(2131362377).text = marker.title
        return view
    }
}

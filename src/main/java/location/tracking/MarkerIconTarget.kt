/*
 * Glide target whose behaviour depends on kind. Kind 0 puts the image into a CircleImageView and
 * hands a bitmap snapshot of a whole view to a callback; any other kind adds a map marker that
 * uses the image as its icon. The three untyped fields change meaning with kind, and a mismatched
 * type throws ClassCastException at its cast.
 */
package location.tracking

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import app.fragment.MapFragment
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import de.hdodenhof.circleimageview.CircleImageView

/**
 * For kind 0, holder, listener and extra are the image view, the (Bitmap) -> Unit callback and the
 * view to render; otherwise they are the MapFragment, the marker LatLng and an optional snippet
 * String.
 */
class MarkerIconTarget(
    val holder: Any?,
    val listener: Any?,
    val extra: Any?,
    val kind: Int
) : CustomTarget<Bitmap>() {

    override fun onLoadCleared(placeHolderDrawable: Drawable?) {
        // Nothing to release for either kind.
        when (kind) {
            0 -> Unit
            else -> Unit
        }
    }

    /**
     * Kind 0: an image that cannot be loaded still gives a marker, drawn with the request's error
     * placeholder.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        // Only kind 0 reacts to a failure, so for other kinds no marker is added.
        if (kind == 0) {
            (holder as CircleImageView).setImageDrawable(errorDrawable)
            val v: View = extra as View
            // A measure spec of 0 means unspecified, so the view takes its wanted size. If that
            // size is 0 in either direction, createBitmap throws IllegalArgumentException.
            v.measure(0, 0)
            v.layout(0, 0, v.measuredWidth, v.measuredHeight)
            val newBmp: Bitmap = Bitmap.createBitmap(v.measuredWidth, v.measuredHeight, Bitmap.Config.ARGB_8888)
            v.draw(Canvas(newBmp))
            (listener as (Bitmap) -> Unit)(newBmp)
        }
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        when (kind) {

            0 -> {
                // Show the image, then render the whole view into a bitmap for the listener.
                val bitmap: Bitmap = resource
                (holder as CircleImageView).setImageBitmap(bitmap)

                val v: View = extra as View
                // Laying the view out at the origin with its measured size makes the bitmap below
                // exactly cover it.
                v.measure(0, 0)
                v.layout(0, 0, v.measuredWidth, v.measuredHeight)

                val newBmp: Bitmap = Bitmap.createBitmap(
                    v.measuredWidth,
                    v.measuredHeight,
                    Bitmap.Config.ARGB_8888
                )
                v.draw(Canvas(newBmp))

                (listener as (Bitmap) -> Unit)(newBmp)
            }

            else -> {
                // Place a marker with the loaded bitmap as its icon.
                val bitmap: Bitmap = resource
                val fragment: MapFragment = holder as MapFragment
                val options = MarkerOptions()
                // A marker needs a position, so a null listener stops here with an exception.
                val position: LatLng = listener as LatLng?
                    ?: throw IllegalArgumentException("latlng cannot be null - a position is required.")
                options.position(position)
                options.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                options.title(fragment.getString(2131951754))
                // With no snippet String, the snippet falls back to the same string resource used
                // for the title.
                options.snippet(extra as String? ?: fragment.getString(2131951754))
                val map = fragment.googleMap
                // If the map is not ready yet, the marker is dropped silently.
                if (map != null) {
                    val marker = map.addMarker(options)
                    if (marker != null) {
                        marker.showInfoWindow()
                    }
                }
            }
        }
    }
}

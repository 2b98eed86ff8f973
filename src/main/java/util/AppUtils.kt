package util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.ExecutorCompat
import app.fragment.HomeMarkerCallback
import com.bumptech.glide.Glide
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import de.hdodenhof.circleimageview.CircleImageView
import location.tracking.MarkerIconTarget
import java.util.Locale
import java.util.concurrent.Executor

/**
 * The app's helpers: invite-code formatting, map marker rendering and the main-thread executor.
 */
object AppUtils {

    /** Returns the executor that posts to the main thread. */
    @JvmStatic
    fun mainExecutor(): Executor {
        // Every task given to this executor runs on the main looper, so tasks may touch views.
        return ExecutorCompat.create(Handler(Looper.getMainLooper()))
    }

    /** Formats a six-character code as "ABC - DEF". */
    @JvmStatic
    fun formatCode(scannedOtp: String): String {
        return if (scannedOtp.length == 6) {
            // Locale.ROOT keeps the mapping the same whatever the device language, so 'i'
            // always becomes 'I'. For example, "abc123" gives "ABC - 123". Any other length
            // gives "Invalid OTP".
            val upper = scannedOtp.uppercase(Locale.ROOT)
            upper.chunked(3).joinToString(" - ")
        } else {
            "Invalid OTP"
        }
    }

    /** Renders the marker layout with a drawable and adds it to the map at [newLocation]. */
    @JvmStatic
    fun addResourceMarker(
        context: Context,
        map: GoogleMap?,
        drawableRes: Int,
        newLocation: LatLng,
        title: String?,
        callback: (Marker?) -> Unit
    ) {
        // A destroyed or finishing activity gets no marker, and the callback is never invoked.
        if (context is Activity) {
            if (context.isDestroyed || context.isFinishing) {
                return
            }
        }
        val inflater = LayoutInflater.from(context)
        // addImageMarker inflates the same layout and fills the same image view, so both kinds of
        // marker share one look.
        val view = inflater.inflate(2131558484, null)
        (view.findViewById<View>(2131362487) as CircleImageView).setImageDrawable(ContextCompat.getDrawable(context, drawableRes))
        // Zero specs measure the view at its own size. Layout must run before draw, and
        // createBitmap throws on a zero width or height.
        view.measure(0, 0)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        // The icon is a snapshot of the view, so later changes to the view never reach the marker.
        view.draw(Canvas(bitmap))
        val markerSpec = MarkerOptions()
        markerSpec.position(newLocation)
        // Half-and-half anchors centre the icon on the position.
        markerSpec.anchor(0.5f, 0.5f)
        markerSpec.title(title)
        markerSpec.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
        // With no map, the callback receives null.
        callback(if (map != null) map.addMarker(markerSpec) else null)
    }

    /** Loads the image at [imageUrl] into the marker layout, then adds the marker at [newLocation]. */
    @JvmStatic
    fun addImageMarker(
        context: Context,
        map: GoogleMap?,
        imageUrl: String?,
        newLocation: LatLng,
        title: String?,
        callback: (Marker?) -> Unit
    ) {
        // The marker is added beside those already on the map; the callback is not invoked
        // when the activity is gone.
        val markerCallback = HomeMarkerCallback(newLocation, title, map, callback)
        if (context is Activity) {
            if (context.isDestroyed || context.isFinishing) {
                return
            }
        }
        // Nothing here measures or draws the view. It goes to MarkerIconTarget with
        // markerCallback, which knows the position, title and map.
        val view = LayoutInflater.from(context).inflate(2131558484, null)
        val imageView = view.findViewById<View>(2131362487) as CircleImageView
        // The placeholder drawable also stands in when the image cannot be loaded.
        Glide.with(context).asBitmap().placeholder(2131231369).error(2131231369).load(imageUrl)
            .into(MarkerIconTarget(imageView, markerCallback, view, 0))
    }
}

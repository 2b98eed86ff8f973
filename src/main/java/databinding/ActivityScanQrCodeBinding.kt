/*
 * Gives the QR-scan screen its back card, pick-image icon and camera preview. inflate creates the
 * layout without a parent, and the private constructor finds each view by id, throwing on a
 * missing id or a view of the wrong class.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.camera.view.PreviewView
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import com.sybetix.locationtracker.gps.tracker.phonetracker.R

/** View binding of ScanQRCodeActivity (layout activity_scan_qr_code). */
class ActivityScanQrCodeBinding private constructor(val root: View) {
    val cardView: CardView = ViewCompat.requireViewById(root, R.id.scan_back_card)
    val imageView: ImageView = ViewCompat.requireViewById(root, R.id.scan_pick_image)
    /**
     * The view under this id must be a CameraX PreviewView, or the checked cast fails while the
     * binding is built.
     */
    val previewView: PreviewView = ViewCompat.requireViewById(root, R.id.scan_preview)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityScanQrCodeBinding =
            ActivityScanQrCodeBinding(inflater.inflate(R.layout.activity_scan_qr_code, null, false))
    }
}

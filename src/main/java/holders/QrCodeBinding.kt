package holders

import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * View binding of QRCodeActivity (layout 0x7f0d0037): close card, copy-link icon, link text, QR
 * image, share-link icon and share-QR icon.
 */
class QrCodeBinding(
    val root: ConstraintLayout,
    val clDelete: CardView,
    val ivBackBtn: ImageView,
    val tvDeeplinkText: TextView,
    val qrCodeImageView: ImageView,
    val shareImage: ImageView,
    val ivCopy: ImageView
) {
    /**
     * Both getters return the same views as root and qrCodeImageView; no separate lookup.
     */
    val rootLayout: ConstraintLayout get() = root
    val qrImage: ImageView get() = qrCodeImageView
}

/*
 * Opens the picked image's stream, hands it to QrCodeImageDecoder and closes the stream once
 * decoding returns.
 */
package app.forwarding

import android.net.Uri
import android.widget.Toast
import app.protocol.QrCodeImageDecoder
import app.scan.ScanResultHolder
import com.sybetix.locationtracker.gps.tracker.phonetracker.locationModule.Activities.ScanQRCodeActivity
import java.io.IOException

/**
 * Reads the QR code in an image picked on the scan screen; [delegate] is the scan activity.
 */
class QrImageReader(@JvmField var delegate: Any?) {

    fun readQrCodeFromUri(uri: Uri?): ScanResultHolder? {
        var scanResult: ScanResultHolder? = null
        val activity = delegate as ScanQRCodeActivity
        try {
            // A null uri makes !! throw, and that lands in the catch like any other failure.
            val inputStream = activity.contentResolver.openInputStream(uri!!)
                ?: throw IOException("openInputStream returned null")
            inputStream.use {
                scanResult = QrCodeImageDecoder.readFrom(it)
            }
        } catch (e: Exception) {
            // Any failure, including one thrown by the decoder, is shown as a long toast, and the
            // method then returns null.
            Toast.makeText(activity, e.message.toString(), Toast.LENGTH_LONG).show()
        }
        return scanResult
    }
}

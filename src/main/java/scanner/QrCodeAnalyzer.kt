package scanner

import android.content.Context
import android.graphics.ImageFormat
import android.os.Handler
import android.util.Log
import android.util.Size

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy

import app.dispatch.ResultRunnable

import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.Result as QrResult
import com.google.zxing.common.HybridBinarizer
import com.sybetix.locationtracker.gps.tracker.phonetracker.locationModule.Activities.ScanQRCodeActivity

import java.nio.Buffer
import java.nio.ByteBuffer

/**
 * The scan screen's frame analyzer: decodes a QR code from each camera frame with zxing and posts
 * the first result to [listener].
 */
class QrCodeAnalyzer(@JvmField val listener: Any?) : ImageAnalysis.Analyzer {

    override fun analyze(image: ImageProxy) {
        val format = image.getFormat()
        // Only YUV_420_888 frames are decoded; any other frame is logged and closed.
        if (format != ImageFormat.YUV_420_888) {
            Log.e("j", String.format("Unexpected YUV image format: %d", format))
            // CameraX delivers no further frames until each image is closed.
            image.close()
        } else {
            // Only the first plane is read, and rewinding leaves its buffer at the start for
            // later readers.
            val plane = image.getPlanes()[0]
            val buffer: ByteBuffer = plane.getBuffer()
            val bytes = ByteArray(buffer.remaining())
            buffer.get(bytes)
            (buffer as Buffer).rewind()
            val height = image.height
            // The data width is the row stride because rows can be padded past image.width. The
            // crop then takes width by height from the top-left corner, unmirrored.
            val source = PlanarYUVLuminanceSource(bytes, plane.getRowStride(), height, 0, 0, image.width, height, false)
            try {
                // A new reader with default hints tries every supported barcode format, not only
                // QR.
                val result: QrResult = MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source)))
                val listener = this.listener
                if (listener != null) {
                    // The cast throws unless the listener is a ScanQRCodeActivity. Every decoded
                    // frame posts its own result.
                    val context: Context = listener as ScanQRCodeActivity
                    // The listener is an activity, so the result is posted to that activity's
                    // main looper.
                    Handler(context.mainLooper).post(ResultRunnable(23, context, result))
                }
            } catch (e: NotFoundException) {
                // Frames that cannot be decoded are skipped.
            } finally {
                // The image is closed on every path here, including when decoding fails.
                image.close()
            }
        }
    }

    companion object {
        /** The analysis resolution asked of the camera. */
        @JvmField
        val targetSize: Size = Size(1280, 720)
    }
}

/*
 * While the image analysis is still attached, rebuilds the frame's info with its tag bundle,
 * timestamp, rotation and sensor transform, wraps the cropped frame, and tries to decode a QR code
 * from its first plane. A decoded result is posted to the main looper of the listener activity.
 * The completer is set to null after the scan attempt, or to OperationCanceledException when the
 * analysis is detached.
 */
package app.dispatch

import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import android.os.Handler
import android.util.Log

import com.sybetix.locationtracker.gps.tracker.phonetracker.locationModule.Activities.ScanQRCodeActivity

import java.nio.Buffer
import java.nio.ByteBuffer

import compat.OperationCanceledException
import concurrent.Completer
import decoding.DecodeException
import decoding.QrResult
import decoding.YuvLuminanceSource
import scanner.QrCodeAnalyzer
import shared.SharedUtils

/**
 * Wraps the analyzed image, scans it for a QR code and completes the pending analysis.
 */
class AnalyzeImageTask(
    val mImageAnalysis: ImageAnalysisAnalyzer,
    val mImageProxy: ImageProxy,
    val mSensorToBufferTransform: Matrix,
    val mCroppedImageProxy: ImageProxy,
    val mTargetCropRect: Rect,
    val mAnalyzerAndExecutor: ContextSource,
    val mImageCompleter: Completer<Any?>
) : Runnable {
    override fun run() {
        if (this.mImageAnalysis.isAttached) {
            val tagBundle = this.mImageProxy.getImageInfo().getTagBundle()
            val timestamp = this.mImageProxy.getImageInfo().getTimestamp()
            // With output rotation enabled, the reported rotation is 0; otherwise the analysis's
            // relativeRotation, for example 90, is carried into the image info.
            val rotationDegrees =
                if (this.mImageAnalysis.outputImageRotationEnabled) 0 else this.mImageAnalysis.relativeRotation
            val imageInfo = ImmutableImageInfo(tagBundle, timestamp, rotationDegrees, this.mSensorToBufferTransform)
            val image = SettableImageProxy(this.mCroppedImageProxy, null, imageInfo)
            if (!this.mTargetCropRect.isEmpty) {
                val cropRect = Rect(this.mTargetCropRect)
                // The crop rect is clipped to the image bounds: (-10,0,50,50) on a 40x40 image
                // becomes (0,0,40,40), and a rect with no overlap becomes empty.
                if (!cropRect.intersect(0, 0, image.width, image.height)) {
                    cropRect.setEmpty()
                }
                synchronized(image.lock) {}
            }
            val analyzer = this.mAnalyzerAndExecutor.analyzer as QrCodeAnalyzer
            val wrappedImage = image.wrappedImage
            val format = wrappedImage.getFormat()
            // Any format other than 35 is logged, and the image is closed without a decode
            // attempt; the completer is still set to null below.
            if (format != 35) {
                Log.e("j", String.format("Unexpected YUV image format: %d", format))
                image.close()
            } else {
                val plane = wrappedImage.getPlanes()[0]
                val buffer: ByteBuffer = plane.getBuffer()
                // Copies the plane's remaining bytes, then rewinds the buffer to position 0 so
                // that later readers see the whole plane.
                val bytes = ByteArray(buffer.remaining())
                buffer.get(bytes)
                (buffer as Buffer).rewind()
                val height = image.height
                val source = YuvLuminanceSource(bytes, plane.getRowStride(), height, image.width, height)
                try {
                    val result: QrResult = SharedUtils.decodeFromSource(source)
                    val listener = analyzer.listener
                    // A result is posted only when a listener is set; it is cast to
                    // ScanQRCodeActivity and receives a ResultRunnable with delegate 23 on its
                    // main looper.
                    if (listener != null) {
                        val context: Context = listener as ScanQRCodeActivity
                        Handler(context.mainLooper).post(ResultRunnable(23, context, result))
                    }
                } catch (e: DecodeException) {
                    // Frames that cannot be decoded are skipped.
                } finally {
                    image.close()
                }
            }
            this.mImageCompleter.set(null)
        } else {
            this.mImageCompleter.setException(OperationCanceledException("ImageAnalysis is detached"))
        }
    }
}

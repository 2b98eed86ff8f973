/*
 * A Runnable that sets up the scan screen once its camera provider future completes; type 0 is the
 * only case it handles. It stores the provider on the activity and calls bindCamera with 1 and
 * then 0 before reading selectedLenses. An empty lens list finishes the screen with a toast.
 * Otherwise it binds a preview and a QR analysis use case for the first lens to the activity's
 * lifecycle.
 */
package app.scan.handlers

import android.widget.Toast
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import com.sybetix.locationtracker.gps.tracker.phonetracker.locationModule.Activities.ScanQRCodeActivity
import java.util.concurrent.ExecutionException
import scanner.QrCodeAnalyzer

/**
 * Runs when the scan screen's camera provider is ready: binds the preview and the QR analyzer to
 * the first available lens.
 */
class CameraProviderListener(
    val target: Any?,
    val type: Int
) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                val activity = target as ScanQRCodeActivity
                try {
                    // A failed or interrupted future is rethrown unchecked, so a provider error
                    // crashes the app instead of leaving the screen without a camera.
                    activity.cameraProvider = activity.cameraFuture.get()
                } catch (e: ExecutionException) {
                    throw RuntimeException(e)
                } catch (e: InterruptedException) {
                    throw RuntimeException(e)
                }
                activity.bindCamera(1)
                activity.bindCamera(0)
                // Only a non-null empty list finishes the screen. A null list goes to the else
                // branch, where the lens falls back to 0.
                if (activity.selectedLenses != null && activity.selectedLenses?.size == 0) {
                    Toast.makeText(activity, activity.getString(2131952031), Toast.LENGTH_LONG).show()
                    activity.finish()
                } else {
                    // For example, selectedLenses of [1, 0] picks 1, and a null list gives 0,
                    // which is CameraX's front-lens constant.
                    val firstLens = activity.selectedLenses?.get(0) ?: 0
                    activity.lensFacing = firstLens
                    val provider = activity.cameraProvider
                    val previewUseCase = Preview.Builder().build()
                    previewUseCase.setSurfaceProvider(activity.binding.previewView.surfaceProvider)
                    val cameraSelector = CameraSelector.Builder().requireLensFacing(activity.lensFacing).build()
                    // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is still busy,
                    // so analysis does not queue behind the camera.
                    val imageAnalyzer = ImageAnalysis.Builder()
                        .setTargetResolution(QrCodeAnalyzer.targetSize)
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                        .build()
                    activity.imageAnalyzer = imageAnalyzer
                    val executor = activity.cameraExecutor
                    val analyzer = QrCodeAnalyzer(activity)
                    imageAnalyzer.setAnalyzer(executor, analyzer)
                    // Without a provider, nothing is bound, although the analyzer has already been
                    // set.
                    if (provider != null) {
                        provider.bindToLifecycle(activity, cameraSelector, previewUseCase, imageAnalyzer)
                    }
                }
            }
        }
    }
}

/*
 * Runs a QR scanning screen. On creation it inflates the layout, starts a single-thread executor,
 * requests the process camera provider, and attaches a listener that runs on the main thread once
 * that provider future completes. Clicks on two views go to ScanClickListener with indexes 0 and
 * 1. handleDeeplink decodes a QR code from a Uri, keeps its pushId query value, and returns the
 * decoded text to the caller as the activity result before finishing.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.locationModule.Activities

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.lifecycle.ProcessCameraProvider
import app.forwarding.QrImageReader
import app.scan.handlers.CameraProviderListener
import app.scan.handlers.ScanClickListener
import app.ui2.BaseActivity
import com.google.common.util.concurrent.ListenableFuture
import databinding.ActivityScanQrCodeBinding
import scan.PickImageCallback
import scanner.ScanResultListener
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.activity.result.contract.ActivityResultContracts
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ScanQRCodeActivity : BaseActivity(), ScanResultListener {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    lateinit var binding: ActivityScanQrCodeBinding
    var selectedLenses: ArrayList<Int>? = null
    lateinit var cameraFuture: ListenableFuture<ProcessCameraProvider>
    lateinit var cameraExecutor: ExecutorService
    var cameraProvider: ProcessCameraProvider? = null
    var lensFacing = 0
    var imageAnalyzer: ImageAnalysis? = null


    val nameList = ArrayList<String>()
    val uidList = ArrayList<String>()
     var pushId: String? = null

    var isScanning = false

    /**
     * Adds lensFacing to selectedLenses only when the provider reports a matching camera, and an
     * IllegalArgumentException from hasCamera counts as no camera. cameraProvider must be set
     * first, because a null provider throws at the !! and that exception is not caught here.
     */
    fun bindCamera(lensFacing: Int) {
        val cameraSelector: CameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
        val contextExecutor = cameraProvider
        try {
            if (!contextExecutor!!.hasCamera(cameraSelector)) return
        } catch (exc: IllegalArgumentException) {
            return
        }
        selectedLenses?.add(lensFacing)
    }



    /**
     * Registered as a property initializer so it exists before the activity starts, which the
     * Activity Result API requires.
     */
    val pickImageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PickImageCallback(this))



    /**
     * Any exception from decoding or parsing is shown as a toast and the activity stays open. It
     * also stays open when no text was decoded. For decoded text containing pushId=abc, pushId
     * becomes abc.
     */
    fun handleDeeplink(url: android.net.Uri?) {
        try {
            val contacts = QrImageReader(this).readQrCodeFromUri(url)

            val queryParameter = Uri.parse(contacts?.url).getQueryParameter("pushId")

            queryParameter?.let {
                pushId = it
                Log.d("TAG_Deeplink", "Extracted pushId: $pushId")
            }
            // The decoded text goes back to the caller the same way as a camera scan.
            contacts?.url?.let { text ->
                setResult(if (text.isBlank()) RESULT_CANCELED else RESULT_OK, Intent().putExtra("extra_scanned_data", text.trim()))
                finish()
            }

        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, e.message.toString(), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = ActivityScanQrCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)


        selectedLenses = ArrayList()

         cameraExecutor = Executors.newSingleThreadExecutor()

        cameraFuture = ProcessCameraProvider.getInstance(this)

         cameraFuture.addListener(
            CameraProviderListener(this,0),
            ContextCompat.getMainExecutor(this)
        )

        binding.cardView.setOnClickListener(ScanClickListener(this, DEFAULT_INDEX))

        binding.imageView.setOnClickListener(ScanClickListener(this, 1))



    }


}

package com.sybetix.locationtracker.gps.tracker.phonetracker.locationModule.Activities

import B.CameraResolver
import C.CameraController
import C.CameraSelector
import C.ContextHolder
import C5.ContactItemBinding
import F1.ForwardingHandler
import H.Futures
import H.ListenableFuture
import O7.TrackingListener
import P.ProcessCameraProvider
import P.PickImageCallback
import P5.SurfaceMode
import P7.BaseActivity
import V7.DispatchRunnable
import V7.ScanClickListener
import W3.CallbackToFutureAdapter
import A7.TaggedHandler
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Y_2
import com.google.android.gms.internal.vision.zzk
import com.google.android.gms.internal.vision.zzm
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ScanQRCodeActivity : BaseActivity(), TrackingListener {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    private lateinit var binding: ContactItemBinding
    var selectedLenses: ArrayList<Int>? = null
    private lateinit var cameraFuture: ListenableFuture<ProcessCameraProvider?>
    private lateinit var cameraExecutor: ExecutorService
    private var cameraProvider: ProcessCameraProvider? = null
    private var lensFacing = 0
    private var imageAnalyzer: CameraController? = null


    val nameList = ArrayList<String>()
    val uidList = ArrayList<String>()
     var pushId: String? = null

    private var isScanning = false

    fun bindCamera(lensFacing: Int) {
        val cameraSelector: CameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
        val contextExecutor = cameraProvider
        // If the provider rejects this selector with IllegalArgumentException, the method returns
        // early, so the lens is never recorded in selectedLenses.
        try {
            contextExecutor!!.active(cameraSelector)
        } catch (exc: IllegalArgumentException) {
            return
        }
        // This is a no-op when selectedLenses is still null, which is the case before onCreate
        // assigns it.
        selectedLenses?.add(lensFacing)
    }



    private val pickImageLauncher = registerForActivityResult(Y_2(3), PickImageCallback(this))



    fun handleDeeplink(url: android.net.Uri) {
        try {
            val contacts = ForwardingHandler(this).readContactsFromUri(url)

            // Only a pushId query parameter is read; when it is absent, the pushId set earlier is
            // left unchanged.
            val queryParameter = Uri.parse(contacts?.url).getQueryParameter("pushId")

            queryParameter?.let {
                pushId = it
                Log.d("TAG_Deeplink", "Extracted pushId: $pushId")
            }

        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, e.message.toString(), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = ContactItemBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val detectorOptions = zzk()
        detectorOptions.zza = 0
        zzm(this, detectorOptions)

        selectedLenses = ArrayList()

         cameraExecutor = Executors.newSingleThreadExecutor()

        // Create the shared camera provider future once, under the provider's lock
        val lock = ProcessCameraProvider.instance
        // The provider future is shared process-wide, so the null check and its creation both sit
        // under the lock; this stops two activities from each building a separate future.
        synchronized(lock.lock) {
            if (lock.future == null) {
                val contextHolder = ContextHolder(this@ScanQRCodeActivity)
                lock.future = CallbackToFutureAdapter.getFuture(CameraResolver(21, lock, contextHolder))
            }
            lock.future!!
        }.let {
            val callback = PickImageCallback(this@ScanQRCodeActivity)
            val executor = SurfaceMode.mainExecutor()
            // The transform runs on the main executor, so the callback can touch views.
            cameraFuture = Futures.transform(it, TaggedHandler(callback, 6), executor)
        }


         // The listener runs only once the provider future finishes, so any camera binding it does
         // waits until the provider exists.
         cameraFuture.addListener(
            DispatchRunnable(this,0),
            ContextCompat.getMainExecutor(this)
        )

        // Both views share one listener type; DEFAULT_INDEX (0) and 1 tell the two actions apart.
        binding.cardView.setOnClickListener(ScanClickListener(this, DEFAULT_INDEX))

        binding.imageView.setOnClickListener(ScanClickListener(this, 1))



    }


}

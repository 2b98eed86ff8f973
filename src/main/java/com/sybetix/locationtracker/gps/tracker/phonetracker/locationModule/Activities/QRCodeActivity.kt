/*
 * Shows a deeplink as text and a second, receiver deeplink as a QR code image, both taken from
 * intent extras. The receiver string is encoded into a bit matrix, which is converted pixel by
 * pixel into a black-and-white bitmap and set on the image view. Nothing is drawn or written
 * unless the deeplink extra is present. Four views get click handlers from one listener class,
 * each built with this activity and a different integer.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.locationModule.Activities

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui2.BaseActivity
import androidx.viewbinding.ViewBindings
import android.view.View
import com.google.zxing.WriterException
import qr.QrCodeGenerator
import com.google.zxing.common.BitMatrix
import app.scan.handlers.QrCodeClickListener
import holders.QrCodeBinding

class QRCodeActivity : BaseActivity() {

    lateinit var binding: QrCodeBinding

    /**
     * Null when the launching intent has no deeplink extra.
     */
    var deeplink: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays null if encoding throws, and that null is still passed to the image view.
        var qrBitmap: Bitmap? = null
        val view = layoutInflater.inflate(2131558455, null, false)

        // Reports a required child view that the inflated layout lacks
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Absent views throw through missingView; the two layout lookups and the text-view lookup
        // are presence checks only.
        val deleteCard = ViewBindings.findChildViewById<View>(view, 2131361988) as CardView? ?: missingView(2131361988)
        ViewBindings.findChildViewById<View>(view, 2131362106) as ConstraintLayout? ?: missingView(2131362106)
        ViewBindings.findChildViewById<View>(view, 2131362111) as ConstraintLayout? ?: missingView(2131362111)
        val backImage = ViewBindings.findChildViewById<View>(view, 2131362136) as ImageView? ?: missingView(2131362136)
        ViewBindings.findChildViewById<View>(view, 2131362338) as TextView? ?: missingView(2131362338)
        val deeplinkText = ViewBindings.findChildViewById<View>(view, 2131362452) as TextView? ?: missingView(2131362452)
        val qrImage = ViewBindings.findChildViewById<View>(view, 2131362693) as ImageView? ?: missingView(2131362693)
        val shareImage = ViewBindings.findChildViewById<View>(view, 2131362762) as ImageView? ?: missingView(2131362762)
        val copyImage = ViewBindings.findChildViewById<View>(view, 2131362763) as ImageView? ?: missingView(2131362763)
        binding = QrCodeBinding(view as ConstraintLayout, deleteCard, backImage, deeplinkText, qrImage, shareImage, copyImage)
        setContentView(binding.root)

        deeplink = intent?.getStringExtra("deeplink")

        val receiverDeeplink = intent?.getStringExtra("receiverDeeplink")

        // A receiver deeplink on its own does nothing: without the deeplink extra, neither the
        // text nor the QR image is set.
        if (deeplink != null) {

            if (receiverDeeplink != null) {

                try {
                    val matrix: BitMatrix
                    // A WriterException from encoding is caught below; other exceptions are not.
                    matrix = QrCodeGenerator.encode(receiverDeeplink)
                    val width = matrix.width
                    val height = matrix.height
                    // One int per module in row-major order, so the array holds width × height
                    // entries.
                    val pixels = IntArray(width * height)
                    for (y in 0 until height) {
                        // This is the index where row y starts. With width 25, row 2 starts at 50,
                        // so module (3, 2) lands at index 53.
                        var offset = y * width
                        for (x in 0 until width) {
                            // Set modules become opaque black and unset ones opaque white.
                            pixels[offset + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
                        }
                    }

                    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    // A stride equal to width maps each array row onto one bitmap row, starting at
                    // (0, 0); the array must hold at least width × height entries or setPixels
                    // throws.
                    bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
                    qrBitmap = bitmap
                } catch (e: WriterException) {
                    e.printStackTrace()
                }
                // This also runs after the catch, so a failed encode passes null here.
                binding.qrCodeImageView.setImageBitmap(qrBitmap)
            }

            // The deeplink is shown as text even when there is no receiver deeplink to encode.
            binding.tvDeeplinkText.setText(deeplink)
        }

        // Each view gets its own integer for the shared listener class.
        binding.clDelete.setOnClickListener(QrCodeClickListener(this@QRCodeActivity,0))

        binding.ivCopy.setOnClickListener(QrCodeClickListener(this@QRCodeActivity,1))

        binding.shareImage.setOnClickListener(QrCodeClickListener(this@QRCodeActivity,2))

        binding.ivBackBtn.setOnClickListener(QrCodeClickListener(this@QRCodeActivity,3))
    }


}

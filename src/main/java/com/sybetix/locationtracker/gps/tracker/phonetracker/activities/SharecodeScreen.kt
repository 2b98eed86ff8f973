/*
 * Shows the invite code passed in the intent as formatted text and as a QR image. The code is
 * encoded into a bit matrix, which is turned pixel by pixel into a black-and-white bitmap and
 * handed to Glide for display. Back, share and copy each get a ShareClickListener that this
 * activity creates with a different index.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.activities

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.bumptech.glide.load.engine.DiskCacheStrategy
import qr.QrCodeGenerator
import app.ui2.BaseActivity
import app.ui2.ShareClickListener
import util.AppUtils
import views.ShareCodeBinding

class SharecodeScreen : BaseActivity() {
    lateinit var binding : ShareCodeBinding
    var inviteCode: String? = ""

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ShareCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (intent.hasExtra("key_invite_code")) {
            inviteCode = intent.getStringExtra("key_invite_code")
        }
        if (intent.hasExtra("key_circle_id")) {
            intent.getStringExtra("key_circle_id")
        }

        binding.inviteCodeText.text = AppUtils.formatCode("" + inviteCode)
        val requestManager: RequestManager = Glide.with(binding.qrCodeImage)
        val content = inviteCode.toString()
        // Stays null if encoding throws WriterException, and that null is still passed to Glide
        // below.
        var bitmap: Bitmap? = null
        try {
            val bitMatrix: BitMatrix = QrCodeGenerator.encode(content)
            val width: Int = bitMatrix.width
            val height: Int = bitMatrix.height
            // One colour per matrix module, stored row by row.
            val pixels: IntArray = IntArray(width * height)
            var y: Int = 0
            while (y < height) {
                // Row y starts at y * width, so with width 25 the module at x=3, y=2 lands at
                // index 53.
                val offset: Int = y * width
                var x: Int = 0
                while (x < width) {
                    pixels[offset + x] = if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE
                    x++
                }
                y++
            }
            val qrBitmap: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // The stride equals width because the array has no padding between rows.
            qrBitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            bitmap = qrBitmap
        } catch (e: WriterException) {
            e.printStackTrace()
        }
        // Disk caching is off, so the generated bitmap is not written to Glide's disk cache.
        requestManager.load(bitmap).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).into(binding.qrCodeImage)

        // The three listeners share one class and are told apart by index 0, 1 and 2.
        binding.backLayout.setOnClickListener(
            ShareClickListener(
                this, DEFAULT_INDEX
            )
        )
        binding.shareButton.setOnClickListener(
            ShareClickListener(
                this,
                1
            )
        )
        binding.copyCodeText.setOnClickListener(
            ShareClickListener(
                this,
                2
            )
        )
    }
}

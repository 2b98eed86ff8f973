/*
 * Shows a circle's invite code as text and as a QR image, with share, copy and add actions wired
 * to it. In onCreate the layout is inflated and every required child view is looked up. A binding
 * is then built from seven of those views and set as the content. The invite code and circle name
 * come from the launching intent's extras. The code is encoded into a bit matrix, painted into a
 * bitmap and handed to Glide, and the same code is passed to the add button's listener through a
 * shared reference holder.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker

import com.google.zxing.WriterException
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui2.BaseActivity
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.button.MaterialButton
import databinding.AddPersonBinding
import kotlin.jvm.internal.Ref
import app.permissions.ItemClickListener
import qr.QrCodeGenerator
import app.tracking.QrCodeShareClickListener
import app.tracking.ToastUtils
import util.AppUtils

class AddPersonScreen : BaseActivity() {
    lateinit var binding: AddPersonBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(2131558429, null, false)

        // Every view of the layout must be present, otherwise the screen cannot be bound
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // A found view of the wrong class throws ClassCastException from the cast. Views whose
        // result is discarded are only checked for presence and are not kept.
        val addButton = ViewBindings.findChildViewById<View>(view, 2131362031) as MaterialButton? ?: missingView(2131362031)
        ViewBindings.findChildViewById<View>(view, 2131362111) as ConstraintLayout? ?: missingView(2131362111)
        ViewBindings.findChildViewById<View>(view, 2131362116) as ConstraintLayout? ?: missingView(2131362116)
        ViewBindings.findChildViewById<View>(view, 2131362119) as ConstraintLayout? ?: missingView(2131362119)
        val copyIcon = ViewBindings.findChildViewById<View>(view, 2131362393) as ImageView? ?: missingView(2131362393)
        ViewBindings.findChildViewById<View>(view, 2131362407) as ImageView? ?: missingView(2131362407)
        val root = view as ConstraintLayout
        val qrImage = ViewBindings.findChildViewById<View>(view, 2131362693) as ImageView? ?: missingView(2131362693)
        val shareLayout = ViewBindings.findChildViewById<View>(view, 2131362763) as ConstraintLayout? ?: missingView(2131362763)
        val codeText = ViewBindings.findChildViewById<View>(view, 2131362920) as TextView? ?: missingView(2131362920)
        val titleText = ViewBindings.findChildViewById<View>(view, 2131362932) as TextView? ?: missingView(2131362932)
        ViewBindings.findChildViewById<View>(view, 2131362941) as TextView? ?: missingView(2131362941)
        ViewBindings.findChildViewById<View>(view, 2131362942) as TextView? ?: missingView(2131362942)
        ViewBindings.findChildViewById<View>(view, 2131362944) as TextView? ?: missingView(2131362944)

        // Only these seven views are kept, and all later code reaches them through binding.
        binding = AddPersonBinding(root, addButton, copyIcon, qrImage, shareLayout, codeText, titleText)
        setContentView(root)

        // The Ref.ObjectRef holder lets the add button's listener receive the same mutable slot
        // rather than a copy of the string.
        val inviteCode = Ref.ObjectRef<String?>()

        inviteCode.element = ""
        var inviteCircleName: String? = ""
        if (intent.hasExtra("key_circle_name")) {
            inviteCircleName = intent.getStringExtra("key_circle_name")
        }
        // getStringExtra can return null even when the key exists. toString() below then turns
        // that null into the text "null".
        if (intent.hasExtra("key_invite_code")) {
            inviteCode.element = intent.getStringExtra("key_invite_code")
        } else {
            // finish() does not return from onCreate, so the rest of the method still runs with
            // the code as set above.
            ToastUtils.showToast(getString(R.string.property_upgrade_notice))
            finish()
        }

        val requestManager = Glide.with(binding.qrImage)

        var bitmap: Bitmap?
        try {
            val code = inviteCode.element.toString()

            // The matrix is read through width, height and get(x, y). A WriterException from
            // encoding is caught below.
            val matrix = QrCodeGenerator.encode(code)

            val width = matrix.width
            val height = matrix.height

            // Pixels are stored row by row: cell (x, y) goes to index y * width + x, so in a
            // 21-wide matrix cell (3, 2) lands at 2 * 21 + 3 = 45.
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                val yOffset = y * width
                for (x in 0 until width) {
                    pixels[yOffset + x] = if (matrix.get(x, y)) {
                        Color.BLACK
                    } else {
                        Color.WHITE
                    }
                }
            }

            // ARGB_8888 stores one 32-bit colour per pixel, which is the format of the Color.BLACK
            // and Color.WHITE ints.
            bitmap = Bitmap.createBitmap(
                width,
                height,
                Bitmap.Config.ARGB_8888
            )

            // Offset 0 and stride width copy the whole array into the bitmap, starting at its
            // top-left corner.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        } catch (e: WriterException) {
            e.printStackTrace()
            // On an encoding failure the bitmap stays null and is still passed to Glide below.
            bitmap = null
        }

        // With disk caching off, the generated bitmap is not written to Glide's disk cache.
        requestManager.load(bitmap)
            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
            .into(binding.qrImage)
        // Share and copy use the same listener class and differ only in the integer argument.
        val shareClickListener = QrCodeShareClickListener(this, 0)
        binding.shareLayout.setOnClickListener(shareClickListener)
        val shareLabelText = getString(R.string.add_person_share_label, inviteCircleName)
        binding.titleText.text = shareLabelText
        val copyClickListener = QrCodeShareClickListener(this, 1)
        binding.copyIcon.setOnClickListener(copyClickListener)
        // Prefixing "" turns a null code into the text "null" before formatting.
        val inviteCodeText = AppUtils.formatCode("" + inviteCode.element)
        binding.codeText.text = inviteCodeText
        val showClickListener = ItemClickListener(1, this, inviteCode)
        binding.addButton.setOnClickListener(showClickListener)
    }
}

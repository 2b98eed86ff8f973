/*
 * Checks the two QR screens with native graphics, so bitmaps hold real pixels that can be drawn
 * and decoded. One test opens the invite QR screen with the code in its deeplink extras and checks
 * the image and text. The other renders ABC123 as a QR image with ZXing, saves it as a PNG in the
 * cache directory, and hands its file Uri to the scan screen as the result of its image chooser.
 * tearDown stops Koin after each test.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.widget.ImageView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.sybetix.locationtracker.gps.tracker.phonetracker.locationModule.Activities.QRCodeActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.locationModule.Activities.ScanQRCodeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The QR screens: the invite QR image, and a code read from a picked image on the scan screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EfScanTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // Stops Koin so the next test's activity can start it again.
        stopKoin()
    }

    @Test
    fun inviteCodeIsShownAsAQrImage() {
        // The same code is passed in both deeplink extras, and the text view shows it unchanged.
        val intent = Intent(app, QRCodeActivity::class.java).putExtra("deeplink", "ABC123").putExtra("receiverDeeplink", "ABC123")
        val screen = Robolectric.buildActivity(QRCodeActivity::class.java, intent).setup().get()
        assertNotNull(screen.findViewById<ImageView>(R.id.iv_qr_code)!!.drawable)
        assertEquals("ABC123", screen.binding.tvDeeplinkText.text.toString())
    }

    @Test
    fun pickedImageWithAQrCodeReturnsTheCode() {
        // A 300 by 300 bit matrix encoding ABC123.
        val matrix = QRCodeWriter().encode("ABC123", BarcodeFormat.QR_CODE, 300, 300)
        val bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        // Copies the matrix pixel by pixel, 90,000 pixels in all, black where a bit is set and
        // white elsewhere.
        for (x in 0 until 300) for (y in 0 until 300) bitmap.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
        val file = File(app.cacheDir, "picked.png")
        // PNG is lossless, so the decoder reads back exactly these pixels.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        val scan = Robolectric.buildActivity(ScanQRCodeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        scan.binding.imageView.performClick()
        val chooser = shadowOf(scan).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        // The picked image comes back as the result intent's data Uri.
        shadowOf(scan).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        shadowOf(Looper.getMainLooper()).idle()
        // A readable code makes the screen finish with RESULT_OK and the text in
        // extra_scanned_data, the extra the join screens read.
        assertTrue(scan.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(scan).resultCode)
        assertEquals("ABC123", shadowOf(scan).resultIntent.getStringExtra("extra_scanned_data"))
    }
}

/*
 * Click handler for the add-person screen. In share mode it writes the displayed QR image as a PNG
 * into the cache directory, turns it into a content URI and opens a share chooser. In any other
 * mode it finishes the screen.
 */
package app.tracking

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.toBitmap
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import com.sybetix.locationtracker.gps.tracker.phonetracker.AddPersonScreen
import java.io.File
import java.io.FileOutputStream

class QrCodeShareClickListener(private val screen: AddPersonScreen, private val which: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // 0 shares the QR code image, anything else closes the screen.
        when (which) {
            0 -> {
                val bitmap =
                    screen.binding.qrImage.drawable.toBitmap()

                // A fixed file name means each share overwrites the previous image rather than
                // adding new files to the cache.
                val file = File(screen.cacheDir, "qrcode.png")
                FileOutputStream(
                    file
                ).use {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                }
                // The authority must match a FileProvider declared as packageName plus ".provider"
                // whose paths cover cacheDir, or getUriForFile throws IllegalArgumentException.
                val uri: Uri =
                    FileProvider.getUriForFile(
                        screen,
                        "${screen.packageName}.provider",
                        file
                    )

                val shareIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_STREAM, uri)
                    type = "image/png"
                    // Lets the receiving app read the content URI without needing storage
                    // permission of its own.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }

                screen.startActivity(
                    Intent.createChooser(
                        shareIntent,
                        screen.getString(R.string.share_qr_code)
                    )
                )
            }
            else -> screen.finish()
        }
    }
}

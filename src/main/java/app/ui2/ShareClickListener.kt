/*
 * Handles the share screen's buttons. Action 0 shares the QR image as a PNG through a FileProvider
 * URI, and 1 shares a plain-text invite carrying inviteCode. Any other value opens the main screen
 * and closes this one.
 */
package app.ui2

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.toBitmap
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.MainActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.SharecodeScreen
import java.io.File
import java.io.FileOutputStream

class ShareClickListener(private val activity: SharecodeScreen, private val action: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val bitmap = (activity.binding.qrCodeImage as ImageView).drawable.toBitmap()
                // The file name is fixed in the cache directory, so each share overwrites the
                // previous image.
                val file = File(activity.cacheDir, "qrcode.png")
                FileOutputStream(file).use { fos ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                }
                // The authority is the package name plus ".provider". It must match a FileProvider
                // declared for the app, or getUriForFile throws.
                val uri = FileProvider.getUriForFile(
                    activity, activity.packageName + ".provider", file
                )
                activity.startActivity(
                    Intent.createChooser(Intent().apply {
                        setAction(Intent.ACTION_SEND)
                        putExtra(Intent.EXTRA_STREAM, uri)
                        type = "image/png"
                        // Lets the app the user picks read the content URI without holding storage
                        // permissions.
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }, "Share QR Code")
                )
            }

            1 -> {
                // The invite code is inserted as it stands, and the chooser title comes from a
                // string resource.
                val message =
                    "Join my ${activity.getString(R.string.app_name_newww)} Circle! Use my invite code ${activity.inviteCode}. \nDownload the app here: https://play.google.com/store/apps/details?id=com.example.app"
                activity.startActivity(
                    Intent.createChooser(Intent().apply {
                        setAction(Intent.ACTION_SEND)
                        putExtra(Intent.EXTRA_TEXT, message)
                        type = "text/plain"
                    }, activity.getString(R.string.spl_circle_invite))
                )
            }

            else -> {
                activity.startActivity(
                    Intent(
                        activity, MainActivity::class.java
                    )
                )
                activity.finish()
            }
        }
    }
}

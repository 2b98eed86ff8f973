/*
 * Handles the QR code screen's buttons by type: 0 closes the activity, 1 shares the QR image as a
 * PNG, 2 shares the deep link as text, and any other type copies that link to the clipboard. To
 * share the image, the displayed drawable is written to a cache file and exposed through
 * FileProvider with a read grant, so the receiving app can open it without storage access.
 */
package app.scan.handlers

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import com.google.firebase.auth.FirebaseAuth
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import com.sybetix.locationtracker.gps.tracker.phonetracker.locationModule.Activities.QRCodeActivity
import androidx.core.graphics.drawable.toBitmap
import java.io.File
import java.io.FileOutputStream
import com.google.android.material.snackbar.Snackbar

class QrCodeClickListener(
    val activity: QRCodeActivity,
    val type: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                activity.finish()
            }
            1 -> {
                val bitmap = activity.binding.qrImage.getDrawable().toBitmap()
                // The same cache file name is reused, so each share overwrites the previous image.
                val imagePath = File(activity.cacheDir, "qrcode.png")
                FileOutputStream(imagePath).use { stream ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                }
                val uri =
                    FileProvider.getUriForFile(activity, activity.packageName + ".provider", imagePath)
                val shareIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_STREAM, uri)
                    // Inside apply, type resolves to the Intent's MIME type, not the listener's
                    // type field.
                    type = "image/png"
                    flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                }
                activity.startActivity(
                    Intent.createChooser(
                        shareIntent,
                        "Share QR Code"
                    )
                )
            }
            2 -> {
                val firebaseUser = FirebaseAuth.getInstance().currentUser
                // Without a signed-in user the click does nothing.
                if (firebaseUser != null && firebaseUser.uid != null) {
                    val sendIntent = Intent(Intent.ACTION_SEND)
                    sendIntent.setType("text/plain")
                    sendIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        activity.getString(R.string.share_text, activity.deeplink)
                    )
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    try {
                        activity.startActivity(sendIntent)
                    } catch (e: Exception) {
                        Toast.makeText(
                            activity,
                            activity.getString(R.string.fail_to_share_the_list_of_memos),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
            else -> {
                // Uses the same deeplink string that type 2 shares, but needs no signed-in user.
                val copyLink = activity.deeplink
                val clipboard =
                    activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("label", copyLink)
                clipboard.setPrimaryClip(clip)
                Snackbar.make(
                    activity.binding.rootLayout,
                    activity.getString(R.string.qr_code_copied),
                    Snackbar.LENGTH_SHORT
                ).show()
            }
        }
    }
}

/*
 * Handles clicks on ScanQRCodeActivity controls, with a mode fixed at construction choosing the
 * action: mode 0 closes the activity, and any other mode lets the user pick an image.
 */
package app.scan.handlers

import android.content.Intent
import android.provider.MediaStore
import android.view.View
import com.sybetix.locationtracker.gps.tracker.phonetracker.locationModule.Activities.ScanQRCodeActivity

class ScanClickListener(
    val activity: ScanQRCodeActivity,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                activity.finish()
            }
            else -> {
                val pickImage = Intent(Intent.ACTION_PICK)
                pickImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                val getContent = Intent(Intent.ACTION_GET_CONTENT)
                val options = arrayOf(getContent)
                getContent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
                getContent.type = "image/*"
                // The chooser wraps the image picker and offers the single-item GET_CONTENT intent
                // as an extra initial choice, and the result returns through pickImageLauncher.
                val chooser = Intent.createChooser(pickImage, activity.getString(2131952146))
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, options)
                activity.pickImageLauncher.launch(chooser)
            }
        }
    }
}

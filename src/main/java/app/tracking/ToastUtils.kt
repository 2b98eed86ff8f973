package app.tracking

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import com.sybetix.locationtracker.gps.tracker.phonetracker.MainApp
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Shows short messages as toasts with the application context, on the main thread whatever thread
 * calls, and keeps the last coroutine error message for screens that want to show it.
 */
object ToastUtils {
    /** Last error message posted by SnackbarExceptionHandler (a MessageException or CodedResult). */
    @JvmField
    val snackbarMessages = MutableStateFlow<BaseResult?>(null)

    /**
     * Aliases of snackbarMessages, not copies: one flow under three names.
     */
    @JvmField
    val messages = snackbarMessages

    @JvmField
    val messageState = snackbarMessages

    /** Shared value handed to AdViewModel. */
    @JvmField
    val sharedState = MutableStateFlow<Any?>(null)

    /**
     * Bound to the main looper, so toasts posted from any thread show on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun showToast(message: String) {
        // The application context keeps the toast from holding a finished activity.
        val context = MainApp.instance.applicationContext
        mainHandler.post { Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
    }

    @JvmStatic
    fun showToast(@StringRes messageId: Int) {
        // The string is resolved on the calling thread; only the toast is posted.
        showToast(MainApp.instance.getString(messageId))
    }

    @JvmStatic
    fun showMessage(message: String) = showToast(message)

    @JvmStatic
    fun showMessage(@StringRes messageId: Int) = showToast(messageId)

    @JvmStatic
    fun show(message: String) = showToast(message)

    @JvmStatic
    fun postMessage(message: String) = showToast(message)
}

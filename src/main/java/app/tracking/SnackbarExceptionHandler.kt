/*
 * Coroutine exception handler. When showErrors is set, it logs the exception's message and
 * publishes it to ToastUtils.snackbarMessages, using a generic string resource when the message is
 * blank. It then sets the optional callback flow to false and passes the exception to the map view
 * model's log service.
 */
package app.tracking

import android.util.Log
import app.circles.MapViewModel
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow

class SnackbarExceptionHandler(
    private val showErrors: Boolean,
    private val callback: MutableStateFlow<Boolean>?,
    private val errorSink: MapViewModel
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        if (showErrors) {
            // A null or blank message shows the generic error string rather than an empty
            // snackbar.
            val message = exception.message ?: ""
            Log.d("Snackbar", message)
            ToastUtils.snackbarMessages.value =
                if (!message.isBlank()) MessageException(message) else CodedResult(R.string.something_went_wrong_try_again)
        }
        // This is skipped when callback is null.
        callback?.value = false
        errorSink.logService.logException(exception)
    }
}

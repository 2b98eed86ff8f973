package app.circles

import android.util.Log

/** Log service handed to the view models: records the failures their coroutines report. */
class LogService {
    /**
     * Logged at error level with the stack trace; the app keeps running.
     */
    fun logException(exception: Throwable) {
        Log.e("LogService", "Non-fatal error: ${exception.message}", exception)
    }
}

package utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Formats the "last seen" time of a member card. */
object TimeUtils {
    /**
     * Uses the device's locale and time zone: a 12-hour clock with an AM/PM marker and no year. A
     * new formatter per call shares no SimpleDateFormat state.
     */
    @JvmStatic
    fun formatTime(timestamp: Long): String =
        SimpleDateFormat("dd MMM, hh:mm a", Locale.getDefault()).format(Date(timestamp))
}

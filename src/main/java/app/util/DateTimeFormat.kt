package app.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The "last seen" text of a member card: the time of [timestamp] (epoch milliseconds), e.g.
 * "12 Dec 2026, 9:05 PM".
 */
fun extractDateTime(timestamp: Long): String =
    SimpleDateFormat("d MMM yyyy, h:mm a", Locale.getDefault()).format(Date(timestamp))

/*
 * Stores received notifications as one JSON array in a private preference file. add reads the
 * whole list, inserts the new item at index 0 and writes the array back, which keeps the newest
 * item first. load returns an empty list when nothing is saved.
 */
package app.notifications

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sybetix.locationtracker.gps.tracker.phonetracker.NotificationsModule.ModelClasses.Notification

/** The alerts this device received, newest first, kept in SharedPreferences as JSON. */
object NotificationStore {
    private const val PREFS = "received_notifications"
    private const val KEY = "notifications"
    private val gson = Gson()

    /**
     * Synchronized so that two adds in this process cannot both read the old list and lose one
     * entry.
     */
    @Synchronized
    fun add(context: Context, notification: Notification) {
        val list = load(context)
        list.add(0, notification)
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(KEY, gson.toJson(list)).apply()
    }

    fun load(context: Context): ArrayList<Notification> {
        val json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null)
            ?: return ArrayList()
        return gson.fromJson(json, object : TypeToken<ArrayList<Notification>>() {}.type)
    }
}

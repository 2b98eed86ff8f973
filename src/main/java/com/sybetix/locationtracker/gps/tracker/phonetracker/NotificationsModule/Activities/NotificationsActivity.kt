/*
 * Shows the stored notifications as a plain list. onCreate inflates the layout, loads the entries
 * from NotificationStore and turns each into a two-line row of title and message, with a separate
 * view shown when there are none.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.NotificationsModule.Activities

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import app.notifications.NotificationStore
import com.sybetix.locationtracker.gps.tracker.phonetracker.R

/**
 * Lists the alerts this device received (newest first), as the message executors recorded them.
 */
class NotificationsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notifications)
        val list = findViewById<ListView>(R.id.notifications_list)!!
        list.emptyView = findViewById(R.id.notifications_empty)
        // A null title or message becomes an empty line rather than the text "null".
        list.adapter = ArrayAdapter(
            this, android.R.layout.simple_list_item_1,
            NotificationStore.load(this).map { "${it.title.orEmpty()}\n${it.message.orEmpty()}" }
        )
    }
}

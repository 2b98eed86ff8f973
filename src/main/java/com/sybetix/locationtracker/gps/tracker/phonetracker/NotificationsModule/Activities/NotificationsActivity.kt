package com.sybetix.locationtracker.gps.tracker.phonetracker.NotificationsModule.Activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.R

/**
 * Shows the notifications layout only; no data is loaded here.
 */
class NotificationsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notifications)
    }
}

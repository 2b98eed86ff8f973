package com.sybetix.locationtracker.gps.tracker.phonetracker.SOSModule.Activities

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.fragment.SettingsFragment
import com.sybetix.locationtracker.gps.tracker.phonetracker.R

/**
 * Opened from the SOS screen's settings icon: shows the app's settings page (the main screen's
 * SettingsFragment) on its own.
 */
class SettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        // The container needs an id for the fragment transaction to place the fragment in it.
        container.id = R.id.settings_container
        setContentView(container)
        // After a recreation the fragment manager restores the fragment itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.settings_container, SettingsFragment())
                .commit()
        }
    }
}

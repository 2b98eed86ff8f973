/*
 * Starts the app the way the launcher does on a fresh install and follows it from the splash
 * screen to the language list. The test checks that the package's launch intent resolves to
 * LauncherActivity, that the splash has started LanguagesActivity and is finishing after ten
 * seconds of looper time, and that the language list offers seven rows. tearDown stops Koin so
 * later tests can start the application again.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.LanguagesActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.LauncherActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun freshInstallGoesFromSplashToTheLanguageList() {
        val app = RuntimeEnvironment.getApplication()
        // The application under test is MainApp, so its startup has already run before any
        // activity is built.
        assertTrue(app is MainApp)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(LauncherActivity::class.java.name, launch.component!!.className)

        val splash = Robolectric.buildActivity(LauncherActivity::class.java, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))

        val next = shadowOf(app).nextStartedActivity
        assertEquals(LanguagesActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        val languages = Robolectric.buildActivity(LanguagesActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = languages.findViewById<RecyclerView>(R.id.rvLanguages)!!
        // After idling, the list's adapter holds seven language rows.
        assertEquals(7, list.adapter!!.itemCount)
    }
}

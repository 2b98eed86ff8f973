/*
 * Walks the app from its launcher intent. Each pass builds the activity named by the current
 * intent, lets the main looper run for ten seconds, prints the visible view tree and saves a
 * screenshot. It then follows the next activity the app started. The walk ends when nothing was
 * started or after eight screens. main runs this test through JUnitCore and exits with 0 on
 * success and 1 otherwise.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the app as the launcher would: the manifest's MAIN/LAUNCHER activity, with the manifest's
 * Application, then follows every screen that the app itself opens, printing each screen's visible
 * views and saving a screenshot of it in target/screens/ (Robolectric's native graphics).
 *   mvn -q test -Dtest=LaunchApp    or    mvn -q test-compile exec:exec@run-app
 * The host's part only: it waits out the app's own delays, and types or taps nothing.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        println("=== application ${app.javaClass.name}")
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var screen = 0
        while (intent != null && screen < MAX_SCREENS) {
            // The class comes from the intent's explicit component; an intent without one throws
            // here.
            val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(WAIT_SECONDS))
            screen++
            println("=== screen $screen: ${activity.javaClass.name}${if (activity.isFinishing) " (finishing)" else ""}")
            dump(activity.window.decorView, 1)
            screenshot(activity, "$screen-${activity.javaClass.simpleName}")
            intent = shadowOf(app).nextStartedActivity
        }
    }

    private fun dump(v: View, depth: Int) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (v.visibility != View.VISIBLE) return
        // Prints the resource entry name when the id resolves, and the id in hex otherwise.
        val id = if (v.id != View.NO_ID) " #" + runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault(Integer.toHexString(v.id)) else ""
        val text = if (v is TextView && v.text.isNotEmpty()) " \"${v.text}\"" else ""
        println("  ".repeat(depth) + v.javaClass.simpleName + id + text)
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }

    private fun screenshot(activity: Activity, name: String) {
        val root = activity.window.decorView
        // A zero-sized decor view has not been laid out, and a bitmap cannot have zero dimensions,
        // so no screenshot is attempted.
        if (root.width <= 0 || root.height <= 0) return
        // Drawing or writing failures are printed rather than thrown, so one screen cannot stop
        // the walk.
        runCatching {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // The path is relative to the working directory; mkdirs creates target/screens on
            // first use.
            val file = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  (screenshot ${file.path})")
        }.onFailure { println("  (no screenshot: ${it.message})") }
    }

    companion object {
        private const val MAX_SCREENS = 8
        private const val WAIT_SECONDS = 10L

        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(LaunchApp::class.java)
            result.failures.forEach { println(it.trace) }
            // The exit code reflects the JUnit result so a build step can fail on it.
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}

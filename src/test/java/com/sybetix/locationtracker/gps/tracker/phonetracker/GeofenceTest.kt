package com.sybetix.locationtracker.gps.tracker.phonetracker

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.util.Base64
import android.widget.SeekBar
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.CreateFenceActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Circle
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.UserModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Issue 7: a fence is created for the circle with the name and radius the screen shows. */
@RunWith(RobolectricTestRunner::class)
class GeofenceTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val db get() = FirebaseFirestore.getInstance()

    private fun idle(seconds: Long = 3) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Before
    fun signedInMemberWithALocation() {
        FirebaseFirestore.clearInMemoryStoreForTests()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val claims = """{"sub":"7","email":"jane@example.org","name":"Jane"}"""
        val token = "h." + Base64.encodeToString(claims.toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP) + ".s"
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(token, null))
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        db.collection("users").document(uid).set(UserModel(userID = uid, username = "Jane", circlesJoined = listOf("c1")))
        db.collection("circles").document("c1").set(Circle(name = "Family", creatorID = uid, circleID = "c1", inviteCode = "ABC123", members = listOf(uid)))
        val locationManager = app.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 48.0
            longitude = 11.0
            time = System.currentTimeMillis()
        })
        idle()
    }

    @After
    fun stopApp() {
        stopKoin()
    }

    private fun openCreateFence(): CreateFenceActivity {
        val intent = Intent(app, CreateFenceActivity::class.java).putExtra("key_circle_id", "c1")
        val activity = Robolectric.buildActivity(CreateFenceActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    private fun fences() = db.collection("geofences").whereEqualTo("circleID", "c1").get().result.documents

    @Test
    fun savingANamedFenceWritesItForTheCircle() {
        val activity = openCreateFence()
        activity.findViewById<TextInputEditText>(2131362253)!!.setText("Office")
        activity.findViewById<SeekBar>(2131362751)!!.progress = 500
        activity.findViewById<android.view.View>(2131362408)!!.performClick()
        idle()

        val saved = fences()
        assertEquals(1, saved.size)
        assertEquals("Office", saved[0].get("name"))
        assertEquals(500.0, (saved[0].get("radius") as Number).toDouble(), 0.0)
        assertEquals(48.0, (saved[0].get("centerLatitude") as Number).toDouble(), 0.001)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aFenceWithoutANameIsRefused() {
        val activity = openCreateFence()
        activity.findViewById<android.view.View>(2131362408)!!.performClick()
        idle()

        assertTrue(fences().isEmpty())
        assertFalse(activity.isFinishing)
    }
}

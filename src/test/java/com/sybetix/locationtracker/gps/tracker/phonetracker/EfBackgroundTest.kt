/*
 * Exercises the app's background parts: both location services, the messaging service's token and
 * message handling, the geofence receiver's topic send, and the profile edit screen. Each test
 * signs in with signIn, which writes a minimal user document, then builds a service or activity
 * with Robolectric. It feeds that component simulated fixes or messages and reads the users
 * collection or posted notifications back. Setup clears the store and grants location permissions,
 * and teardown signs out and stops Koin. Work on other threads is awaited with settle, which
 * sleeps in real time, while idle only advances simulated main-looper time.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.util.Base64
import android.view.View
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import com.sybetix.locationtracker.gps.tracker.phonetracker.Services.LocationService
import com.sybetix.locationtracker.gps.tracker.phonetracker.Services.LocationUpdatingService
import com.sybetix.locationtracker.gps.tracker.phonetracker.Services.PeopleTrackerMessagingService
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.MainActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.locationModule.Activities.EditProfileActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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

/** Issue 9 (location services, messages, tokens) and the profile save. */
@RunWith(RobolectricTestRunner::class)
class EfBackgroundTest {
    /**
     * Getters, so each use reads the current application and Firestore instance.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val users get() = FirebaseFirestore.getInstance().collection("users")

    /**
     * Moves simulated main-looper time forward, one second unless told otherwise; it does not wait
     * for other threads.
     */
    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Waits for work on background threads, letting main-thread callbacks run meanwhile. */
    private fun settle(millis: Long) {
        // Uses a wall-clock deadline, so settle(1500) sleeps in 100 ms steps, about fifteen
        // passes, running queued main-looper tasks after each one.
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }
    }

    private fun signIn(): String {
        // URL-safe Base64 without padding or wrapping, the segment form of a JSON Web Token.
        val enc = { s: String -> Base64.encodeToString(s.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING) }
        // The subject is fixed at 42, so every test signs in as the same user.
        val token = enc("""{"alg":"none"}""") + "." + enc("""{"sub":"42","email":"ann@example.com","name":"Ann Lee"}""") + ".x"
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(token, null))
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // The user document holds only userID and firstName, and the write is not awaited; later
        // reads come after settle or idle.
        users.document(uid).set(mapOf("userID" to uid, "firstName" to "Ann"))
        return uid
    }

    /**
     * Feeds one GPS fix with 5 m accuracy and the current time to the listeners registered with
     * the shadow LocationManager.
     */
    private fun fix(lat: Double, lon: Double) {
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lon; accuracy = 5f; time = System.currentTimeMillis()
        }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(location)
    }

    @Before
    fun setUp() {
        FirebaseFirestore.clearInMemoryStoreForTests()
        // Permissions are granted before each test so the services are able to register for
        // location updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    @After
    fun tearDown() {
        // Signing out keeps the fixed user from carrying over into the next test.
        FirebaseAuth.getInstance().signOut()
        stopKoin()
    }

    @Test
    fun locationServiceRunsInTheForegroundWritesFixesAndStops() {
        val uid = signIn()
        val start = Intent(app, LocationService::class.java).setAction("ACTION_START")
        val service = Robolectric.buildService(LocationService::class.java, start).create().startCommand(0, 1)
        settle(1500)
        // The foreground notification's title is read from its extras under the android.title key.
        assertEquals("\uD83D\uDCCDTracker Running..", shadowOf(service.get()).lastForegroundNotification.extras.getString("android.title"))
        fix(31.123456, 74.654321)
        settle(1500)
        val doc = users.document(uid).get().result
        // Stored coordinates keep five decimals and are cut, not rounded: 31.123456 is saved as
        // 31.12345, whereas rounding would give 31.12346.
        assertEquals(31.12345, doc.get("latitude") as Double, 1e-9)
        assertEquals(74.65432, doc.get("longitude") as Double, 1e-9)

        service.destroy()
        settle(500)
        val manager = app.getSystemService(NotificationManager::class.java)
        // Destroying the service must remove its notification and unregister its location
        // listener.
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
        assertTrue(shadowOf(app.getSystemService(LocationManager::class.java)).locationUpdateListeners.isEmpty())
    }

    @Test
    fun locationServiceRestartedWithoutAnIntentTracksAgain() {
        val uid = signIn()
        val service = Robolectric.buildService(LocationService::class.java).create()
        // A null intent is what the system passes when it restarts a sticky service; the service
        // must begin tracking from that as well.
        service.get().onStartCommand(null, 0, 1)
        settle(1500)
        assertNotNull(shadowOf(service.get()).lastForegroundNotification)
        fix(12.5, 45.25)
        settle(1500)
        // 12.5 has fewer than five decimals, so it is stored unchanged.
        assertEquals(12.5, users.document(uid).get().result.get("latitude") as Double, 1e-9)
        service.destroy()
    }

    @Test
    fun locationUpdatingServiceAsksForUpdatesOnceAndWritesFixes() {
        val uid = signIn()
        val controller = Robolectric.buildService(LocationUpdatingService::class.java).create()
        val service = controller.get()
        // Gives the first timer tick time to request location updates.
        settle(1000)
        val manager = shadowOf(app.getSystemService(LocationManager::class.java))
        val afterFirstTick = manager.locationUpdateListeners.size
        assertTrue(afterFirstTick > 0)
        settle(10500) // a second timer tick
        // The listener count does not grow on the second tick, so a tick does not register again
        // once updates are running.
        assertEquals(afterFirstTick, manager.locationUpdateListeners.size)
        fix(10.0, 20.0)
        settle(500)
        assertEquals(10.0, users.document(uid).get().result.get("latitude") as Double, 1e-9)
        assertNotNull(shadowOf(service).lastForegroundNotification)
        controller.destroy()
        // Destroying the service unregisters its listeners.
        assertTrue(manager.locationUpdateListeners.isEmpty())
    }

    @Test
    fun newTokenIsSavedOnTheSignedInUser() {
        val uid = signIn()
        val service = Robolectric.buildService(PeopleTrackerMessagingService::class.java).create().get()
        // The token is written under fcmToken on the signed-in user's document, and settle waits
        // for that write.
        service.onNewToken("token-123")
        settle(2500)
        assertEquals("token-123", users.document(uid).get().result.get("fcmToken"))
    }

    @Test
    fun geofenceAlertOpensTheMainScreenOnThatCircle() {
        // A data-only message of type geofence_event for circle-1.
        val data = Bundle().apply {
            putString("type", "geofence_event"); putString("title", "Ann entered Home")
            putString("message", "Ann entered Home"); putString("circleId", "circle-1"); putString("action", "ENTER")
        }
        val service = Robolectric.buildService(PeopleTrackerMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(data))
        idle()
        // single() fails unless exactly one notification was posted.
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Ann entered Home", posted.extras.getString("android.title"))
        // savedIntent is the intent that the notification's PendingIntent would launch.
        val opens = shadowOf(posted.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opens.component!!.className)
        // Tapping the notification opens the main screen, told to navigate to geofence_detail for
        // circle-1.
        assertEquals("geofence_detail", opens.getStringExtra("key_navigate_to"))
        assertEquals("circle-1", opens.getStringExtra("key_circle_id"))
    }

    @Test
    fun geofenceEventIsSentToTheCircleTopicAndReachesTheSubscribedApp() {
        // Subscribing first lets the send to the circle-1 topic come back to this same app.
        FirebaseMessaging.getInstance().subscribeToTopic("circle-1")
        runBlocking {
            // handleBatchFcm is a suspend call, run to completion here with runBlocking.
            GeofenceBroadcastReceiver().handleBatchFcm("circle-1", "Home", "Ann entered Home", "ENTER", "Home")
        }
        settle(500)
        // The delivered message shows up as a started-service intent with the MESSAGING_EVENT
        // action, which is replayed into the messaging service.
        val start = shadowOf(app).nextStartedService
        assertEquals("com.google.firebase.MESSAGING_EVENT", start.action)
        Robolectric.buildService(PeopleTrackerMessagingService::class.java, start).create().startCommand(0, 1)
        settle(1000)
        val titles = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .map { it.extras.getString("android.title") }
        // The posted title is the place name, Home; passing the list as the failure message shows
        // what was posted.
        assertTrue(titles.toString(), titles.contains("Home"))
    }

    @Test
    fun profileSaveWritesTheUserAndAnEmptyNameIsRefused() {
        val uid = signIn()
        val screen = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        idle()
        screen.binding.firstNameInput.setText("")
        screen.findViewById<View>(R.id.save_button)!!.performClick()
        // An empty first name sets the required-field error on that input instead of saving.
        assertEquals(app.getString(R.string.required_field), screen.binding.firstNameInput.error)

        screen.binding.firstNameInput.setText("Anna")
        screen.binding.lastNameInput.setText("Lee")
        screen.binding.emailInput.setText("anna@example.com")
        screen.findViewById<View>(R.id.save_button)!!.performClick()
        settle(500)
        // The saved names are read back from the stored user document.
        val doc = users.document(uid).get().result
        assertEquals("Anna", doc.get("firstName"))
        assertEquals("Lee", doc.get("lastName"))
        // Three seconds of simulated time pass before the screen is checked as finishing after the
        // save.
        idle(3)
        assertTrue(screen.isFinishing)
    }
}

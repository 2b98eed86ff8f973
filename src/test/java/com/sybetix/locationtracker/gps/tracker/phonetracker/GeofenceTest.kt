/*
 * Covers fence creation, the circle's fence list and map, enter and exit alerts, and directions on
 * the navigation page, all against an in-memory Firestore and a signed-in user. Setup clears the
 * store, grants location and notification permissions, signs in, writes a user document and circle
 * c1 naming that user, then posts a first location reading. idle only advances looper time. settle
 * also sleeps in real time, so tests that wait on background threads use it. Geocoding answers
 * come from a proxy installed as the location binder service, and the saved binder is put back
 * after each test.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.IInterface
import android.util.Base64
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import app.fragment.MapFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.CreateFenceActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.GroupScreen
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.MainActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.GeofenceModel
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
import org.robolectric.shadows.ShadowServiceManager
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import navigation.NavigationFragment
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.Locale

/** Issue 7: fences (create, list, remove, enter/exit alerts) and the navigation page. */
@RunWith(RobolectricTestRunner::class)
class GeofenceTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val db get() = FirebaseFirestore.getInstance()

    /**
     * The default is three seconds, longer than in the other suites.
     */
    private fun idle(seconds: Long = 3) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Before
    fun signedInMemberWithALocation() {
        FirebaseFirestore.clearInMemoryStoreForTests()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        val claims = """{"sub":"7","email":"jane@example.org","name":"Jane"}"""
        // Builds a three-part token whose middle segment is the claims JSON in URL-safe Base64
        // without padding or line breaks, the form of a JWT payload. The outer segments are single
        // letters.
        val token = "h." + Base64.encodeToString(claims.toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP) + ".s"
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(token, null))
        // currentUser is read immediately, so the test relies on the sign-in completing
        // synchronously here.
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // The user belongs to circle c1, and the circle lists the same uid as both creator and
        // member.
        db.collection("users").document(uid).set(UserModel(userID = uid, username = "Jane", circlesJoined = listOf("c1")))
        db.collection("circles").document("c1").set(Circle(name = "Family", creatorID = uid, circleID = "c1", inviteCode = "ABC123", members = listOf(uid)))
        // The first reading at 48.0, 11.0 is tens of kilometres from fence g1 at 48.1, 11.5, so
        // the user starts outside it.
        fix(48.0, 11.0)
        idle()
    }

    private fun fix(lat: Double, lon: Double) = shadowOf(app.getSystemService(LocationManager::class.java))
        .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lon; time = System.currentTimeMillis() })

    /** Waits for work on background threads, letting main-thread callbacks run meanwhile. */
    private fun settle(millis: Long) {
        // Every 100 ms it sleeps so background threads can progress, then drains the main looper
        // so the callbacks they posted run. The total wait is at least millis.
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }
    }

    /**
     * Fence g1 in circle c1, centred at 48.1, 11.5 with a 100 m radius.
     */
    private fun addFence() = db.collection("geofences").document("g1")
        .set(GeofenceModel(name = "Home", geofenceID = "g1", circleID = "c1", centerLatitude = 48.1, centerLongitude = 11.5, radius = 100f))

    private fun openMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle(5) }

    /**
     * Reads Robolectric's private static map of registered binder services by reflection, so the
     * location binder can be saved and restored.
     */
    private val services get() = ReflectionHelpers.getStaticField<MutableMap<String, Any>>(ShadowServiceManager::class.java, "binderServices")
    /**
     * The location binder as it was before the first replacement. It is saved only once, so a
     * later replacement in the same test cannot overwrite it.
     */
    private var locationService: Any? = null
    /**
     * Set when any forwardGeocode call arrives on the main thread and never cleared afterwards, so
     * a single main-thread lookup fails the final check.
     */
    private var geocodedOnMainThread = false

    /**
     * The host's part: the platform geocoding provider answers a name lookup with these addresses.
     * ShadowGeocoder only answers the listener form; the app's blocking getFromLocationName asks
     * the location service (forwardGeocode), which Robolectric never answers. Restored in @After.
     */
    private fun platformGeocoderFinds(vararg found: Address) {
        if (locationService == null) locationService = services[Context.LOCATION_SERVICE]
        @Suppress("UNCHECKED_CAST") val api = Class.forName("android.location.ILocationManager") as Class<IInterface>
        // Every ILocationManager call other than forwardGeocode is passed to this proxy, whose
        // methods return default values.
        val rest = ReflectionHelpers.createNullProxy(api)
        val callback = Class.forName("android.location.provider.IGeocodeCallback").getMethod("onResults", List::class.java)
        // Answers forwardGeocode at once by calling onResults on the callback passed as the second
        // argument, with the given addresses. Called with no addresses, it makes the lookup find
        // nothing.
        ShadowServiceManager.addBinderService(Context.LOCATION_SERVICE, api, Proxy.newProxyInstance(api.classLoader, arrayOf(api)) { _, m, a ->
            if (m.name == "forwardGeocode") {
                geocodedOnMainThread = geocodedOnMainThread || Looper.myLooper() == Looper.getMainLooper()
                callback.invoke(a!![1], found.toList())
            } else m.invoke(rest, *(a ?: arrayOf()))
        } as IInterface)
    }

    @After
    fun stopApp() {
        // Puts the original location binder back only if a test replaced it.
        locationService?.let { services[Context.LOCATION_SERVICE] = it }
        stopKoin()
    }

    private fun openCreateFence(): CreateFenceActivity {
        // The circle id travels under key_circle_id, the same key the alert intent carries below.
        val intent = Intent(app, CreateFenceActivity::class.java).putExtra("key_circle_id", "c1")
        val activity = Robolectric.buildActivity(CreateFenceActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    /**
     * Reads the task's result directly, so it relies on the in-memory store completing the query
     * synchronously.
     */
    private fun fences() = db.collection("geofences").whereEqualTo("circleID", "c1").get().result.documents

    /**
     * The name field, radius bar and save control are looked up by raw resource ids. The saved
     * fence takes its radius, 500, from the bar's progress and its centre latitude from the last
     * reading, 48.0.
     */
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

    /**
     * Saving without a name writes nothing and leaves the screen open.
     */
    @Test
    fun aFenceWithoutANameIsRefused() {
        val activity = openCreateFence()
        activity.findViewById<android.view.View>(2131362408)!!.performClick()
        idle()

        assertTrue(fences().isEmpty())
        assertFalse(activity.isFinishing)
    }

    /**
     * Lists g1, then adds g2 while the screen is open. The map must show two circles, not three,
     * so existing fences are not drawn twice. Removing the first row deletes g1 from the store,
     * and both the list and the map drop to the fence at 48.3.
     */
    @Test
    fun theCirclesFenceIsListedAndRemoveDeletesIt() {
        addFence()
        val intent = Intent(app, GroupScreen::class.java).putExtra("key_circle_id", "c1")
        val screen = Robolectric.buildActivity(GroupScreen::class.java, intent).setup().get()
        idle()
        val row = screen.binding.circleList.getChildAt(0)
        assertEquals("Home", row.findViewById<TextView>(R.id.geofenceTextView)!!.text.toString())
        val map = screen.googleMap!!
        assertEquals(1, map.circles.size)
        // A second fence: each is drawn once, and a tap on a circle brings that fence into view.
        db.collection("geofences").document("g2").set(GeofenceModel(name = "Work", geofenceID = "g2", circleID = "c1", centerLatitude = 48.3, centerLongitude = 11.7, radius = 100f))
        idle()
        assertEquals(2, map.circles.size)
        // Tapping the circle centred at 48.1 moves the camera target to that latitude.
        map.performCircleClick(map.circles.first { it.center.latitude == 48.1 })
        assertEquals(48.1, map.cameraPosition.target.latitude, 1e-9)

        row.findViewById<View>(R.id.removeGeofence)!!.performClick()
        idle()
        assertFalse(db.collection("geofences").document("g1").get().result.exists())
        assertEquals(1, screen.binding.circleList.adapter!!.itemCount)
        assertEquals(listOf(48.3), map.circles.map { it.center.latitude })
    }

    /**
     * Overwrites the user document without circlesJoined. Live sharing must still turn on, which
     * is checked through the shared model's isSharing after one second of settling.
     */
    @Test
    fun liveLocationForAUserWithoutCirclesInTheDocumentStillRuns() {
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        db.collection("users").document(uid).set(mapOf("userID" to uid, "username" to "Jane"))
        addFence()
        val map = openMain().supportFragmentManager.fragments.filterIsInstance<MapFragment>().first { it.isAdded }
        map.binding.btnLiveLocation.performClick()
        settle(1000)
        assertTrue(map.sharedModel.uiState.value.isSharing)
    }

    /**
     * Starts live sharing, moves the user to the fence centre 48.1, 11.5, inside its 100 m radius,
     * and then back to 48.0, 11.0. Both events post under id 1001, so the exit alert replaces the
     * enter alert. The alert opens MainActivity with the geofence_detail destination and circle c1
     * as extras.
     */
    @Test
    fun enteringAndLeavingAFenceAlertsAndTheAlertOpensTheCircle() {
        addFence()
        openMain().supportFragmentManager.fragments.filterIsInstance<MapFragment>().first { it.isAdded }.binding.btnLiveLocation.performClick()
        idle()
        fix(48.1, 11.5)
        settle(3000)
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        val alert = manager.getNotification(1001)
        // android.title and android.text are the notification's title and text extras.
        assertEquals("Geofence Alert: Jane", alert.extras.getString("android.title"))
        assertTrue(alert.extras.getString("android.text")!!.startsWith("Jane has entered Home at"))
        assertEquals("You have entered Home!", ShadowToast.getTextOfLatestToast())
        val opens = shadowOf(alert.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opens.component!!.className)
        assertEquals("geofence_detail", opens.getStringExtra("key_navigate_to"))
        assertEquals("c1", opens.getStringExtra("key_circle_id"))

        // Moving back to the starting point leaves the fence.
        fix(48.0, 11.0)
        settle(3000)
        assertTrue(manager.getNotification(1001).extras.getString("android.text")!!.startsWith("Jane has exited Home at"))
    }

    /**
     * The origin is typed as free text and passes through unchanged. The destination is a place
     * name that becomes the geocoded coordinates 48.137,11.575 in the directions URL. A second
     * lookup that finds nothing shows the no-result toast.
     */
    @Test
    fun directionsGoFromMyLocationToTheFoundDestination() {
        val main = openMain()
        main.binding.bottomNav.selectedItemId = R.id.nav_navigation
        idle()
        val page = main.supportFragmentManager.fragments.filterIsInstance<NavigationFragment>().first().binding
        page.myLocationButton.performClick()
        idle()
        page.originInput.setText("Here")
        page.destinationInput.setText("Marienplatz")
        // The geocoder must be installed before the click, because the lookup starts from the
        // button.
        platformGeocoderFinds(Address(Locale.US).apply { latitude = 48.137; longitude = 11.575 })
        page.directionsButton.performClick()
        settle(1000)
        // Drains every intent started so far and keeps the last one, so earlier starts do not hide
        // the directions intent. last() throws if nothing was started.
        val directions = generateSequence { shadowOf(app).nextStartedActivity }.last()
        assertEquals(Intent.ACTION_VIEW, directions.action)
        assertEquals("https://www.google.com/maps/dir/?api=1&origin=Here&destination=48.137,11.575&travelmode=driving", directions.dataString)

        platformGeocoderFinds()
        page.directionsButton.performClick()
        settle(1000)
        assertEquals(app.getString(R.string.no_result_found), ShadowToast.getTextOfLatestToast())
        // The lookup waits on the network, so it never runs on the main thread.
        assertFalse(geocodedOnMainThread)
    }
}

/*
 * Exercises the main screen under Robolectric. Before each test, a user is signed in, and the
 * in-memory Firestore holds that user, a second member u2 with a stored position, circle c1
 * created by the signed-in user, and geofence g1 in c1. Each test builds MainActivity, idles the
 * main looper so listeners and posted tasks run, and then drives the bottom navigation, the map
 * fragment, dialogs and settings. It checks pages, started intents, map objects, stored documents
 * and preferences. Permission answers, location fixes and started services are produced through
 * Robolectric shadows, and stopApp stops Koin between tests.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.PermissionGroupInfo
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import android.widget.RatingBar
import android.util.Base64
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.fragment.MapFragment
import app.fragment.SettingsFragment
import app.fragment.UserDetailsDialog
import app.interval.UpdateIntervalDialog
import app.tracking.CircleFragment
import app.ui.PhoneListFragment
import com.google.android.gms.ads.AdView
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.sybetix.locationtracker.gps.tracker.phonetracker.Services.LocationService
import com.permissionx.guolindev.dialog.RationaleDialog
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.ExitActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.GroupScreen
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.LanguagesActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.MainActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.PremiumActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Circle
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.GeofenceModel
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.UserModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.koin.core.context.stopKoin
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Area B: the main screen (permissions, bottom navigation and back, banner, home map, live location, settings, geofence link). */
@RunWith(RobolectricTestRunner::class)
class BMainScreenTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs every task posted for the next three seconds of main-looper time by default.
     */
    private fun idle(seconds: Long = 3) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Before
    fun signedInMemberOfOneCircle() {
        // Emptied first, so each test sees only the documents written below.
        FirebaseFirestore.clearInMemoryStoreForTests()
        // Granted up front so the main screen starts without asking; the refusal tests deny them
        // again before starting.
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.POST_NOTIFICATIONS
        )
        val claims = """{"sub":"42","email":"ann@example.org","name":"Ann"}"""
        val token = "h." + Base64.encodeToString(claims.toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP) + ".s"
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(token, null))
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val db = FirebaseFirestore.getInstance()
        // The user and u2 both list c1, and c1 lists both of them as members with the signed-in
        // user as creator. The map therefore shows two members and one creator label.
        db.collection("users").document(uid).set(UserModel(userID = uid, username = "Ann", email = "ann@example.org", circlesJoined = listOf("c1")))
        // u2's stored position, 48.2, 11.6, is where the home-map test later looks for its marker.
        db.collection("users").document("u2").set(UserModel(userID = "u2", username = "Bob", circlesJoined = listOf("c1"), latitude = 48.2, longitude = 11.6))
        db.collection("circles").document("c1").set(Circle(name = "Family", creatorID = uid, circleID = "c1", inviteCode = "ABC123", members = listOf(uid, "u2")))
        // g1 belongs to c1, so it is the one place the home map lists and draws as a circle until
        // a test adds another.
        db.collection("geofences").document("g1").set(GeofenceModel(name = "Home", geofenceID = "g1", circleID = "c1", centerLatitude = 48.1, centerLongitude = 11.5, radius = 100f))
        idle()
    }

    @After
    fun stopApp() {
        // Stops Koin, which the application started, so the next test's application can start it
        // again.
        stopKoin()
    }

    private fun start(intent: Intent = Intent(app, MainActivity::class.java)): MainActivity {
        // setup() runs create, start and resume; the five idle seconds let the circle, its members
        // and its places load.
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idle(5)
        return activity
    }

    /** A new fix of this device, as the platform's location provider gives it. */
    private fun fix(lat: Double, lng: Double) = shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
        Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng; accuracy = 5f; time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() })

    /**
     * Polls up to 50 times; each round sleeps 100 ms of real time, then idles one looper second.
     * On a timeout it returns, and the asserts that follow fail.
     */
    private fun waitUntil(done: () -> Boolean) { repeat(50) { if (done()) return; Thread.sleep(100); idle(1) } }

    /** Answers the app's last permission request as the system dialog would. */
    private fun MainActivity.answerPermissions(granted: Boolean) {
        // Reads the permissions and the request code that the activity last asked for, so the
        // answer matches that exact request.
        val asked = shadowOf(this).lastRequestedPermission
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // The result intent uses the platform's action and extras for permission results. The
        // results array has one entry per requested permission, and every entry is either granted
        // or denied.
        val answer = Intent("android.content.pm.action.REQUEST_PERMISSIONS")
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(asked.requestedPermissions.size) { result })
        // The who-prefix routes the result to the activity's permission callback, the same path
        // the system uses after its own dialog.
        shadowOf(this).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode, Activity.RESULT_OK, answer)
        idle()
    }

    /** The platform's permission groups, which PermissionX's dialog lists. */
    private fun permissionGroups() = listOf("LOCATION", "NOTIFICATIONS").forEach { g -> shadowOf(app.packageManager).addPermissionGroupInfo(
        PermissionGroupInfo().apply { name = "android.permission-group.$g"; labelRes = android.R.string.untitled }) }

    /**
     * The newest dialog must be PermissionX's rationale dialog; any other kind of dialog fails the
     * cast.
     */
    private fun notice() = ShadowDialog.getLatestDialog() as RationaleDialog

    /**
     * Reads the notice text from the dialog's messageText view.
     */
    private fun RationaleDialog.text() = findViewById<TextView>(com.permissionx.guolindev.R.id.messageText)!!.text.toString()

    private fun MainActivity.mapFragment() = supportFragmentManager.fragments.filterIsInstance<MapFragment>().first { it.isAdded }

    /**
     * Collects the non-empty texts of visible TextViews, depth first. A view that is not VISIBLE
     * drops its whole subtree, and TextView is tested before ViewGroup.
     */
    private fun View.texts(): List<String> = when {
        visibility != View.VISIBLE -> emptyList()
        this is TextView -> listOf(text.toString()).filter { it.isNotEmpty() }
        this is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /**
     * Only the rows currently attached to the RecyclerView count, not every item in its adapter.
     */
    private fun RecyclerView.texts() = (0 until childCount).flatMap { getChildAt(it).texts() }

    /**
     * Returns the first attached row that shows the given text; first() throws if no row does.
     */
    private fun RecyclerView.row(text: String) = (0 until childCount).map { getChildAt(it) }.first { text in it.texts() }

    @Test
    fun bottomNavigationSwitchesThePages() {
        val activity = start()
        // Selecting a tab moves the pager: circles is page 1, phone list page 2, settings page 4
        // and geofencing page 0.
        activity.binding.bottomNav.selectedItemId = R.id.nav_circles
        idle()
        assertEquals(1, activity.binding.eventsPager.currentItem)
        val circles = activity.supportFragmentManager.fragments.filterIsInstance<CircleFragment>().first()
        // The circle list shows c1 under its name.
        assertTrue(circles.binding.value.recyclerView.texts().contains("Family"))
        // Tapping the circle opens its group screen.
        circles.binding.value.recyclerView.row("Family").performClick()
        val group = shadowOf(app).nextStartedActivity
        assertEquals(GroupScreen::class.java.name, group.component!!.className)
        // The group screen receives the circle id in the key_circle_id extra.
        assertEquals("c1", group.getStringExtra("key_circle_id"))

        // The phone-list page; its buttons ask for the interstitial, which never loaded here.
        activity.binding.bottomNav.selectedItemId = R.id.nav_phone_list
        idle()
        assertEquals(2, activity.binding.eventsPager.currentItem)
        // No assertion follows, so this click only has to complete without an exception.
        activity.supportFragmentManager.fragments.filterIsInstance<PhoneListFragment>().first().binding.firstButton.performClick()

        activity.binding.bottomNav.selectedItemId = R.id.nav_settings
        idle()
        assertEquals(4, activity.binding.eventsPager.currentItem)
        activity.binding.bottomNav.selectedItemId = R.id.nav_geofencing
        idle()
        assertEquals(0, activity.binding.eventsPager.currentItem)
        // Back: the map first closes its sheets, then the exit screen opens.
        repeat(2) { activity.onBackPressedDispatcher.onBackPressed(); idle() }
        // After two back presses, the exit screen is the next started activity.
        assertEquals(ExitActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun startAsksForThePermissionsAndTracksOnceGranted() {
        // Both location permissions and the notification permission are denied, and the rationale
        // flag is on, so the first refusal takes the rationale path.
        val asked = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(app).denyPermissions(*asked)
        asked.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, true) }
        // Registers a group for each permission, so the dialog has groups to list.
        permissionGroups()
        val activity = start()
        // Starting the main screen asks for fine location at once.
        assertTrue(shadowOf(activity).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
        // Refused once: the app says why it asks, and Allow asks again.
        activity.answerPermissions(false)
        // The rationale notice shows the app's alert_warning_permissions text.
        assertEquals(activity.getString(R.string.alert_warning_permissions), notice().text())
        notice().positiveButton.performClick()
        idle()
        // Refused for good: the app's notice sends the user to the settings, where they grant them.
        asked.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, false) }
        // With the rationale flag off, this second refusal counts as permanent.
        activity.answerPermissions(false)
        assertEquals(activity.getString(R.string.need_to_enable_permissions_from_settings), notice().text())
        notice().positiveButton.performClick()
        idle()
        // The permissions are granted while the settings screen is open, and that screen still
        // returns RESULT_CANCELED. Tracking is expected anyway, so the grant is judged by the
        // permissions themselves and not by the result code.
        shadowOf(app).grantPermissions(*asked)
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        idle()
        // Granted: tracking runs, and the next fix reaches the main screen.
        fix(48.25, 11.625)
        idle()
        // The fix's latitude must reach the activity's location state exactly, with a delta of 0.
        assertEquals(48.25, activity.locationUpdatesViewModel.state.value!!.latitude, 0.0)
    }

    @Test
    fun homeMapShowsTheCircleItsMembersAndPlaces() {
        // The controller is kept so the screen can be recreated at the end.
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        idle(5)
        val activity = controller.get()
        // The ad config turns the main banner on: it asked the ads stand-in, which had no fill, so its frame is hidden.
        val banner = activity.findViewById<FrameLayout>(R.id.ad_frame)!!
        // The banner frame holds an AdView and is still GONE.
        assertTrue(banner.getChildAt(0) is AdView && banner.visibility == View.GONE)
        val map = activity.mapFragment()
        assertEquals("Family", map.binding.tvPageTitle.text.toString())
        val sheet = map.binding.rvMembers.texts()
        assertTrue(sheet.toString(), sheet.contains("Ann (You)") && sheet.contains("Bob"))
        // Exactly one row carries the Creator label, because the signed-in user created c1.
        assertEquals(1, sheet.count { it == "Creator" })
        // The bottom-sheet adapter mixes members and places; only the GeofenceModel items are
        // compared here.
        val items = (map.binding.rvMembers.adapter as app.tracking.BottomSheetAdapter).items
        assertEquals(listOf("Home"), items.filterIsInstance<GeofenceModel>().map { it.name })
        val googleMap = map.googleMap!!
        // One map circle is drawn per place, so g1 gives one.
        assertEquals(1, googleMap.circles.size)
        // A second place: a tap on the first place's circle still selects the first.
        FirebaseFirestore.getInstance().collection("geofences").document("g2").set(GeofenceModel(name = "Work", geofenceID = "g2", circleID = "c1", centerLatitude = 48.3, centerLongitude = 11.7, radius = 100f))
        idle()
        // Writing g2 adds a second map circle without reopening the screen.
        assertEquals(2, googleMap.circles.size)
        googleMap.performCircleClick(googleMap.circles[0])
        idle()
        // circles[0] is g1's circle, so the selection stays on g1 after g2 arrives.
        assertEquals("g1", map.sharedModel.uiState.value.geofenceID)
        // The map-type sheet buttons set the map type.
        map.binding.satellite.performClick()
        assertEquals(com.google.android.gms.maps.GoogleMap.MAP_TYPE_SATELLITE, googleMap.mapType)
        // Closed, the map-type sheet is out of view below the map.
        map.hideSheets()
        idle()
        assertEquals((map.binding.customMapType.parent as View).height, map.binding.customMapType.top)

        // Tapping Bob in the sheet shows his marker; tapping the marker opens his details sheet.
        map.binding.rvMembers.row("Bob").performClick()
        val bob = LatLng(48.2, 11.6)
        // The marker appears asynchronously, so the test polls until one sits at u2's stored
        // position.
        waitUntil { googleMap.markers.any { it.position == bob } }
        googleMap.performMarkerClick(googleMap.markers.first { it.position == bob })
        idle()
        // The details sheet is a child fragment of the map, tagged ProfileBottomSheet.
        val details = map.childFragmentManager.findFragmentByTag("ProfileBottomSheet") as UserDetailsDialog
        assertEquals("Bob", details.binding.usernameView.text.toString())
        // Its copy and share buttons hand on the circle's invite code.
        details.binding.editButton.performClick()
        // The edit button copies c1's invite code to the clipboard and confirms with the
        // copied_successfully2 toast.
        assertEquals("ABC123", app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text)
        assertEquals(app.getString(R.string.copied_successfully2), ShadowToast.getTextOfLatestToast())
        details.binding.shareButton.performClick()
        val chooser = shadowOf(app).nextStartedActivity
        // The chooser carries the ACTION_SEND intent in EXTRA_INTENT, and that intent's text is
        // the invite code.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(listOf(Intent.ACTION_CHOOSER, Intent.ACTION_SEND, "ABC123"), listOf(chooser.action, send.action, send.getStringExtra(Intent.EXTRA_TEXT)))
        // Turning the phone recreates the screen; the restored sheet has no member to show and closes.
        controller.recreate()
        idle()
        // The recreated map fragment has no details sheet left.
        assertNull(controller.get().mapFragment().childFragmentManager.findFragmentByTag("ProfileBottomSheet"))
    }

    @Test
    fun liveLocationRefusedPermissionStartsNothing() {
        // Only location is denied here; notifications stay granted from setup.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        permissionGroups()
        val activity = start()
        activity.answerPermissions(false)
        // Declining the notice at start and again after the live-location tap leaves the app
        // without location permission.
        notice().negativeButton!!.performClick()
        val map = activity.mapFragment()
        map.binding.btnLiveLocation.performClick()
        activity.answerPermissions(false)
        notice().negativeButton!!.performClick()
        idle()
        // With the permission refused, live sharing never turns on.
        assertFalse(map.sharedModel.uiState.value.isSharing)
    }

    @Test
    fun ratingWithNoStarsAsksAgainAndSendsNoFeedback() {
        val activity = start()
        activity.binding.bottomNav.selectedItemId = R.id.nav_settings
        idle()
        // rowE opens the rating dialog.
        activity.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().first().binding.rowE.performClick()
        val rating = ShadowDialog.getLatestDialog()
        // Zero stars counts as no rating.
        rating.findViewById<RatingBar>(R.id.change_rating_bar)!!.rating = 0f
        rating.findViewById<View>(R.id.submit_rating_btn)!!.performClick()
        idle()
        assertEquals(app.getString(R.string.please_select_rating), ShadowToast.getTextOfLatestToast())
        assertTrue(rating.isShowing)
        // The rating dialog stays open and no activity is started, so no feedback or store page
        // opens.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun invitingToACircleOfThreeNeedsPremium() {
        val map = start().mapFragment()
        // With two members, btnCross opens the invite screen and passes c1's invite code under
        // key_invite_code.
        map.binding.btnCross.performClick()
        val invite = shadowOf(app).nextStartedActivity
        assertEquals(AddPersonScreen::class.java.name, invite.component!!.className)
        assertEquals("ABC123", invite.getStringExtra("key_invite_code"))

        // A third member: the free plan invites no more, the premium screen opens instead.
        FirebaseFirestore.getInstance().collection("circles").document("c1")
            .update("members", listOf(FirebaseAuth.getInstance().currentUser!!.uid, "u2", "u3"))
        // After the update to three members, the same button opens the premium screen instead.
        idle()
        map.binding.btnCross.performClick()
        assertEquals(PremiumActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun liveLocationStartsTheServiceAndANewFixMovesTheMarkerAndIsSaved() {
        val map = start().mapFragment()
        map.binding.btnLiveLocation.performClick()
        idle()
        // Tapping live location turns sharing on in the map's shared state.
        assertTrue(map.sharedModel.uiState.value.isSharing)
        var started: Intent? = shadowOf(app).nextStartedService
        // Other services may have been started first, so the loop skips them until it reaches the
        // LocationService intent.
        while (started != null && started.component?.className != LocationService::class.java.name) started = shadowOf(app).nextStartedService
        assertEquals("ACTION_START", started!!.action)

        // The host runs the started service. A new fix then moves this device's marker and is saved in users/{uid}.
        Robolectric.buildService(LocationService::class.java, started).create().startCommand(0, 1)
        // Five rounds of 100 ms sleep plus one looper second give the service time to start before
        // the fix arrives.
        repeat(5) { Thread.sleep(100); idle(1) }
        fix(48.25, 11.625)
        val me = FirebaseFirestore.getInstance().collection("users").document(FirebaseAuth.getInstance().currentUser!!.uid)
        // The fix is saved asynchronously, so the test polls the stored latitude until it matches.
        waitUntil { me.get().result.get("latitude") == 48.25 }
        assertEquals(11.625, me.get().result.get("longitude"))
        // This device's marker moves to the fix, and its title names the owner.
        assertTrue(map.googleMap!!.markers.any { it.position == LatLng(48.25, 11.625) && it.title == "Ann's Location" })
    }

    @Test
    fun settingsOpenLanguagesAndSaveTheTrackingInterval() {
        val activity = start()
        activity.binding.bottomNav.selectedItemId = R.id.nav_settings
        idle()
        val settings = activity.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().first()

        // rowF opens the language list with isFromSettings set to true, the flag that sends Apply
        // back to settings instead of restarting the start flow.
        settings.binding.rowF.performClick()
        val languages = shadowOf(app).nextStartedActivity
        assertEquals(LanguagesActivity::class.java.name, languages.component!!.className)
        assertTrue(languages.getBooleanExtra("isFromSettings", false))

        // Location permission: the app says why it needs location; its button opens the system's location settings.
        settings.binding.rowNotify.performClick()
        // The rationale is a plain AlertDialog whose message view shows
        // permission_location_rationale.
        val why = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.permission_location_rationale), why.findViewById<TextView>(android.R.id.message)!!.text.toString())
        why.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).nextStartedActivity.action)
        // The latest toast, if there is one, must not be the msg_otp_sended message.
        assertTrue(ShadowToast.getTextOfLatestToast() != app.getString(R.string.msg_otp_sended))

        settings.binding.rowTime.performClick()
        idle()
        val dialog = settings.childFragmentManager.fragments.filterIsInstance<UpdateIntervalDialog>().first().dialog as AlertDialog
        // The spinners are set by index into the dialog's TIMES and DISTANCES lists, so 60 and 100
        // must be entries in them; indexOf gives -1 for a missing value.
        dialog.findViewById<Spinner>(R.id.interval_time_spinner)!!.setSelection(UpdateIntervalDialog.TIMES.indexOf(60))
        dialog.findViewById<Spinner>(R.id.interval_distance_spinner)!!.setSelection(UpdateIntervalDialog.DISTANCES.indexOf(100))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // The chosen values are stored in this preferences file; the -1 default would show if a
        // key was never written.
        val prefs = app.getSharedPreferences("OZONE_TRACKER-PREFRENCES", Context.MODE_PRIVATE)
        assertEquals(60, prefs.getInt("tracking_time", -1))
        assertEquals(100, prefs.getInt("tracking_distance", -1))
        // A tracking time of 60 is displayed as 1 Min.
        assertEquals("1 Min", settings.binding.timeText.text.toString())
    }

    @Test
    fun geofenceAlertOpensTheMapOnThatCircle() {
        // The extras of a geofence alert: where to navigate, the circle, the place and the enter
        // action.
        val intent = Intent(app, MainActivity::class.java)
            .putExtra("key_navigate_to", "geofence_detail")
            .putExtra("key_circle_id", "c1")
            .putExtra("key_geofenceId", "g1")
            .putExtra("key_action", "enter")
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        idle(5)
        val activity = controller.get()
        // The test switches to the circles page first, so any return to page 0 comes from the new
        // intent.
        activity.binding.bottomNav.selectedItemId = R.id.nav_circles
        idle()
        // The alert's notification brings the running main screen back with the same intent.
        controller.newIntent(intent)
        idle()
        // The repeated intent brings the pager back to the map page and selects circle c1 in the
        // map's state.
        assertEquals(0, activity.binding.eventsPager.currentItem)
        assertEquals("c1", activity.mapViewModel.uiState.value.circle?.circleID)
        // The map consumed the alert and cleared it.
        assertEquals("", activity.mapViewModel.geofenceData.value?.circleId)
    }
}

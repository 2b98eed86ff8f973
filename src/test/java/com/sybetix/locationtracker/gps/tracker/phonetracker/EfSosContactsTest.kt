/*
 * Drives the SOS screens, the contact picker, the friend map and the push-message path under
 * Robolectric, stepping the main looper by hand. Each test builds only the activities it needs.
 * Phone contacts come from a fake provider registered for the contacts authority, location
 * readings are injected through the shadow LocationManager, and sent SMS are read back from the
 * shadow SmsManager. Hand-offs between screens are followed by taking the next started intent from
 * the shadow application and building the target activity from it. The Firestore in-memory store
 * is cleared before each test and Koin is stopped after it, so no state carries into the next
 * test.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.ContactsContract
import android.provider.Settings
import android.telephony.SmsManager
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import app.fragment.SettingsFragment
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.RemoteMessage
import com.sybetix.locationtracker.gps.tracker.phonetracker.ModelClasses.Friend
import com.sybetix.locationtracker.gps.tracker.phonetracker.NotificationsModule.Activities.NotificationsActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.SOSModule.Activities.AddSosContactsActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.SOSModule.Activities.SOSActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.SOSModule.Activities.SettingsActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.Services.PeopleTrackerMessagingService
import com.sybetix.locationtracker.gps.tracker.phonetracker.locationModule.Activities.FriendLocationActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Issue 8: SOS contacts and sending, the contact picker, friend location, received alerts. */
@RunWith(RobolectricTestRunner::class)
class EfSosContactsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Advances the main looper's clock by the given seconds and runs every posted or delayed task
     * that falls due in that span; the one-second default covers short postDelayed work.
     */
    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Measures and lays out the list at a fixed 1080×1920 so it binds view holders. A list that
     * has never been laid out returns null from findViewHolderForAdapterPosition.
     */
    private fun lay(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
    }

    /** The phone's contacts, as ContactsContract's provider would answer. */
    private fun phoneContacts(vararg rows: Pair<String, String>) {
        // The provider ignores projection, selection and sort order, so every query returns all
        // given rows in order under the display-name and number columns. Any narrowing, such as
        // the picker search below, therefore has to come from the app's own filtering.
        val provider = object : ContentProvider() {
            override fun onCreate() = true
            override fun query(u: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor =
                MatrixCursor(arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER))
                    .apply { rows.forEach { addRow(arrayOf(it.first, it.second)) } }
            // Writes and getType are stubs: insert yields null, and delete and update report zero
            // rows, since the tests only read contacts.
            override fun getType(u: Uri): String? = null
            override fun insert(u: Uri, v: ContentValues?): Uri? = null
            override fun delete(u: Uri, s: String?, a: Array<out String>?) = 0
            override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
        }
        // attachInfo runs onCreate and binds the contacts authority. registerProviderInternal then
        // routes contacts URIs on the shadow ContentResolver to this provider.
        provider.attachInfo(app, ProviderInfo().apply { authority = ContactsContract.AUTHORITY })
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, provider)
    }

    @Before
    fun setUp() {
        // Removes documents written by an earlier test so each test starts from an empty store.
        FirebaseFirestore.clearInMemoryStoreForTests()
    }

    @After
    fun tearDown() {
        // Stops the Koin context that the application started, so the next test's Application can
        // start it again instead of failing because one is already running.
        stopKoin()
    }

    /**
     * Follows two hand-offs. The settings icon on the SOS screen starts SettingsActivity, and the
     * share row in its fragment starts an ACTION_SEND intent whose text begins with the app's
     * share text.
     */
    @Test
    fun sosSettingsIconOpensTheSettingsWhoseShareRowHandsOnItsText() {
        val sos = Robolectric.buildActivity(SOSActivity::class.java, Intent(app, SOSActivity::class.java)).setup().get()
        sos.findViewById<View>(R.id.sos_image)!!.performClick()
        val toSettings = shadowOf(app).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, toSettings.component!!.className)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, toSettings).setup().get()
        // Lets the fragment transaction commit, so the SettingsFragment is attached and its
        // binding exists before the row is clicked.
        idle()
        settings.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().first().binding.rowC.performClick()
        val share = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Enjoy the Phone Tracker App."))
    }

    @Test
    fun pickedContactGetsTheSosSmsWithThisLocationAndCanBeRemoved() {
        // All four permissions are granted up front. The no-location test below covers the request
        // path instead.
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
        )
        // Two contacts are offered. Only the first row is selected below, so the SOS list should
        // end with exactly one contact.
        phoneContacts("Carol" to "03001234567", "Dave" to "+4912345")
        val sosController = Robolectric.buildActivity(SOSActivity::class.java, Intent(app, SOSActivity::class.java)).setup()
        val sos = sosController.get()
        // No contacts yet: only the add prompt shows.
        assertEquals(View.VISIBLE, sos.findViewById<View>(R.id.sos_add_button)!!.visibility)
        assertEquals(View.GONE, sos.findViewById<View>(R.id.sos_contacts_list)!!.visibility)

        sos.findViewById<View>(R.id.sos_add_button)!!.performClick()
        // The add button starts the picker for a result. The shadow records that request, so the
        // picker is built from the same intent and its result is fed back later.
        val pickerRequest = shadowOf(sos).nextStartedActivityForResult
        assertEquals(AddSosContactsActivity::class.java.name, pickerRequest.intent.component!!.className)
        val picker = Robolectric.buildActivity(AddSosContactsActivity::class.java, pickerRequest.intent).setup().get()
        val rows = picker.findViewById<RecyclerView>(R.id.contacts_recycler)!!
        lay(rows)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.sos_contact_select)!!.performClick()
        picker.findViewById<View>(R.id.add_contacts_done)!!.performClick()
        assertTrue(picker.isFinishing)
        // Hands the picker's result code and data to the SOS activity as onActivityResult would;
        // the original request intent supplies the matching request code.
        shadowOf(sos).receiveResult(pickerRequest.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // Runs the activity through onPause and onResume again before the list is checked, so any
        // reload done on resume is included.
        sosController.pause().resume()
        idle()
        val list = sos.findViewById<RecyclerView>(R.id.sos_contacts_list)!!
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, list.visibility)

        // SOS on: the next location fix is sent to every contact.
        sos.findViewById<View>(R.id.sos_card)!!.performClick()
        // Lets the toggle's work settle, such as registering for location updates, before a
        // location is injected.
        idle()
        // A GPS reading at 12.5, -3.25 with 5 m accuracy, stamped with the current time.
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 12.5; longitude = -3.25; accuracy = 5f; time = System.currentTimeMillis()
        }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        // Eleven seconds of looper time cover delayed send work scheduled up to that long after
        // the location arrives.
        idle(11)
        val sms = shadowOf(app.getSystemService(SmsManager::class.java)).lastSentTextMessageParams
        // The stored number 03001234567 is expected to go out as +923001234567, with the leading 0
        // replaced by the +92 prefix. In the text, the comma between the coordinates is
        // percent-encoded as %2C.
        assertEquals("+923001234567", sms.destinationAddress)
        assertEquals("I need help! Here is my location: https://www.google.com/maps/search/?api=1&query=12.5%2C-3.25", sms.text)

        // The platform reports the SMS as sent.
        app.sendOrderedBroadcast(Intent("SMS_SENT"), null, null, null, Activity.RESULT_OK, null, null)
        // The SMS_SENT broadcast goes out with RESULT_OK as its initial result. Idling lets the
        // app's receiver run before its toast and state are checked.
        idle()
        assertEquals(app.getString(R.string.successfully_sos_sent), ShadowToast.getTextOfLatestToast())
        // After a send that was reported as successful, SOS is off again.
        assertTrue(!sos.sosActive)

        lay(list)
        // lay is called again because the list was laid out before the contact existed.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.delete_contact)!!.performClick()
        assertEquals(0, list.adapter!!.itemCount)
        // Expects exactly one entry in the activity's private preferences, holding the contact
        // list as text. After the only contact is removed, that text is the empty array. single()
        // fails if more than one key is stored.
        val saved = sos.getPreferences(Context.MODE_PRIVATE).all.values.single()
        assertEquals("[]", saved)
    }

    /**
     * No permissions are granted, so tapping the SOS card requests them with code 99. Empty
     * permission and result arrays, which the platform delivers when a request is interrupted,
     * make the activity open the app-details settings screen.
     */
    @Test
    fun sosWithoutLocationAsksForItAndAnInterruptedRequestOpensTheAppSettings() {
        val sos = Robolectric.buildActivity(SOSActivity::class.java, Intent(app, SOSActivity::class.java)).setup().get()
        sos.findViewById<View>(R.id.sos_card)!!.performClick()
        assertEquals(99, shadowOf(sos).lastRequestedPermission.requestCode)
        sos.onRequestPermissionsResult(99, emptyArray(), IntArray(0))
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }

    /**
     * Three contacts, two of which contain "dav" when case is ignored. Idling after setText lets
     * any posted or debounced filtering run before the count is read.
     */
    @Test
    fun pickerSearchNarrowsTheListAndClearRestoresIt() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        phoneContacts("Carol" to "+15550001", "Dave" to "+15550002", "David" to "+15550003")
        val picker = Robolectric.buildActivity(AddSosContactsActivity::class.java).setup().get()
        val rows = picker.findViewById<RecyclerView>(R.id.contacts_recycler)!!
        picker.findViewById<EditText>(R.id.search_input)!!.setText("dav")
        idle()
        assertEquals(2, rows.adapter!!.itemCount)
        picker.findViewById<View>(R.id.clear_search)!!.performClick()
        idle()
        assertEquals(3, rows.adapter!!.itemCount)
        // Done with nothing chosen closes the picker without a contact.
        picker.findViewById<View>(R.id.add_contacts_done)!!.performClick()
        assertTrue(picker.isFinishing)
        // Done with no selection ends with RESULT_CANCELED, so the caller gets no contact data.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).resultCode)
    }

    /**
     * The friend's currentLocation is a "lat,lon" string. A marker latitude of 48.85 shows the
     * string is split at the comma and parsed. Zooming in and then out must return exactly to the
     * starting level, one step each way.
     */
    @Test
    fun friendIsShownOnTheMapAndTheMapZooms() {
        val friend = Friend(friendId = "f1", friendName = "Eve", currentLocation = "48.85,2.35")
        val intent = Intent(app, FriendLocationActivity::class.java).putExtra("selectedFriend", friend)
        val screen = Robolectric.buildActivity(FriendLocationActivity::class.java, intent).setup().get()
        idle()
        // The map object is read straight from the activity, so its markers and camera position
        // are what the screen actually drew.
        val map = screen.googleMap!!
        assertEquals(listOf("Eve"), map.markers.map { it.title })
        assertEquals(48.85, map.markers.single().position.latitude, 1e-9)
        val zoom = map.cameraPosition.zoom
        screen.findViewById<View>(R.id.zoom_in)!!.performClick()
        idle()
        assertEquals(zoom + 1, map.cameraPosition.zoom)
        screen.findViewById<View>(R.id.zoom_out)!!.performClick()
        idle()
        assertEquals(zoom, map.cameraPosition.zoom)
    }

    /**
     * Feeds a data-only message of type message_notification straight to onMessageReceived.
     * Exactly one notification must be posted, and it must open NotificationsActivity. That screen
     * lists the entry as the title and the message joined by a newline.
     */
    @Test
    fun receivedMessageIsListedOnTheNotificationsScreen() {
        val data = Bundle().apply {
            putString("type", "message_notification"); putString("title", "Hello"); putString("message", "From the circle")
        }
        val service = Robolectric.buildService(PeopleTrackerMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(data))
        idle()
        // single() fails unless exactly one notification was posted.
        val posted = shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).allNotifications.single()
        // savedIntent is the intent wrapped inside the notification's PendingIntent.
        val opens = shadowOf(posted.contentIntent).savedIntent
        assertEquals(NotificationsActivity::class.java.name, opens.component!!.className)
        val screen = Robolectric.buildActivity(NotificationsActivity::class.java, opens).setup().get()
        val list = screen.findViewById<ListView>(R.id.notifications_list)!!
        assertEquals(1, list.adapter.count)
        assertEquals("Hello\nFrom the circle", list.adapter.getItem(0))
    }
}

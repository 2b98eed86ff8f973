/*
 * Drives the circle screens under Robolectric against an in-memory Firestore. Each test signs a
 * user in with signIn, which also writes that user's document, and may seed a circle with
 * storeCircle. It then opens screens with open and follows the intents each screen starts to reach
 * the next one. Firestore and auth work completes through main-looper callbacks, so idle and
 * result pump the looper before any task result is read. clearStore wipes the store and signs out
 * before each test, and stopApp stops Koin after it, so no data or container carries over between
 * tests.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.sybetix.locationtracker.gps.tracker.phonetracker.Services.LocationService
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.CircleNameActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.CreateCircleScreen
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.GroupScreen
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.JoinCreateCircleScreen
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.JoincircleScreen
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.MainActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.SharecodeScreen
import com.sybetix.locationtracker.gps.tracker.phonetracker.locationModule.Activities.ScanQRCodeActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Circle
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.UserModel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Circles: create, share the code, join by code or QR, add a person, the circle screen. */
@RunWith(RobolectricTestRunner::class)
class CirclesTest {
    /**
     * A getter rather than a stored field, so every use fetches the instance instead of holding
     * one across tests.
     */
    private val db get() = FirebaseFirestore.getInstance()

    @Before
    fun clearStore() {
        // Runs before each test so that documents from an earlier test, such as circle-1, cannot
        // satisfy this test's assertions.
        FirebaseFirestore.clearInMemoryStoreForTests()
        // Each test starts with no current user until signIn runs.
        FirebaseAuth.getInstance().signOut()
    }

    /**
     * Stops the Koin container after each test so the next test can start one again without
     * clashing.
     */
    @After
    fun stopApp() = stopKoin()

    /**
     * Advances the main looper five times by 300 ms, 1.5 s of simulated time in all, so callbacks
     * posted by other callbacks in chained tasks also get to run.
     */
    private fun idle() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) }

    /**
     * Pumps the looper before reading task.result, because reading the result of an unfinished
     * Task throws instead of waiting.
     */
    private fun <T> result(task: Task<T>): T { idle(); return task.result }

    /** Signs in through the auth stand-in with a Google-style id token and stores the user document. */
    private fun signIn(email: String, name: String, circles: List<String> = listOf()): String {
        // Unpadded, unwrapped URL-safe Base64 is the segment form of a JSON Web Token.
        fun enc(s: String) = Base64.encodeToString(s.toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        // The subject is "1" followed by the email's hash code, which gives each email in a test
        // its own id.
        val claims = JSONObject().put("sub", "1" + email.hashCode()).put("email", email).put("name", name)
        // Signing out first lets the second signIn in a test replace the current user rather than
        // keep the first one.
        FirebaseAuth.getInstance().signOut()
        // The token is a header, the claims and an empty signature joined by dots; the next idle
        // lets the sign-in finish before currentUser is read.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(enc("{}") + "." + enc(claims.toString()) + ".", null))
        idle()
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // Every user gets the fixed position 51.5, -0.12, so each member has a location; the
        // circle screen test counts map markers from this.
        result(db.collection("users").document(uid).set(UserModel(userID = uid, username = name, firstName = name, circlesJoined = circles, latitude = 51.5, longitude = -0.12)))
        return uid
    }

    /**
     * setup() takes the activity through create, start, resume and visible, and idle then lets its
     * startup work finish.
     */
    private fun <T : Activity> open(c: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(c, intent).setup().get().also { idle() }

    /**
     * Writes a circle named Family with the fixed id circle-1, so tests refer to it by that
     * literal; the invite code defaults to ABC123.
     */
    private fun storeCircle(creator: String, members: List<String>, code: String = "ABC123"): Circle {
        val circle = Circle("Family", creator, "circle-1", code, members)
        result(db.collection("circles").document(circle.circleID).set(circle))
        return circle
    }

    /**
     * Real sleeps between looper pumps, about one second in all, give off-main-thread work such as
     * the QR image load time to finish and post back.
     */
    private fun waitForGlide() = repeat(10) { Thread.sleep(100); idle() }

    @Test
    fun createCircleFromTheJoinOrCreateScreenAndShareItsCode() {
        val uid = signIn("ann@example.com", "Ann")
        val start = open(JoinCreateCircleScreen::class.java)
        // Robolectric does not launch activities by itself, so each started intent is replayed
        // into a new activity controller.
        start.binding.layout.performClick()
        val types = open(CreateCircleScreen::class.java, shadowOf(start).nextStartedActivity)
        val list = types.findViewById<RecyclerView>(0x7f0a0303)!!
        // Measuring and laying out the list at 1080 by 1920 creates its view holders; without
        // this, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val naming = open(CircleNameActivity::class.java, shadowOf(types).nextStartedActivity)
        // The name field comes pre-filled with the signed-in user's name.
        assertEquals("Ann", naming.binding.nameInput.text.toString())
        naming.binding.nameInput.setText("Family")
        // This click creates the circle; idle lets its writes finish before the store is read.
        naming.findViewById<View>(0x7f0a00e5)!!.performClick()
        idle()

        // Exactly one circle must exist, created by Ann, with Ann as its only member.
        val circles = result(db.collection("circles").get()).documents
        assertEquals(1, circles.size)
        val circle = circles[0].toObject(Circle::class.java)!!
        assertEquals("Family", circle.name)
        assertEquals(uid, circle.creatorID)
        assertEquals(listOf(uid), circle.members)
        // The invite code is six upper-case letters or digits.
        assertTrue(circle.inviteCode.matches(Regex("[A-Z0-9]{6}")))
        // The creator's circlesJoined holds exactly the new circle's id.
        assertEquals(listOf(circle.circleID), result(db.collection("users").document(uid).get()).get("circlesJoined"))

        val next = shadowOf(naming).nextStartedActivity
        assertEquals(SharecodeScreen::class.java.name, next.component!!.className)
        val share = open(SharecodeScreen::class.java, next)
        waitForGlide()
        // The code is shown as two halves of three joined by " - ", so ABC123 shows as "ABC -
        // 123".
        assertEquals(circle.inviteCode.take(3) + " - " + circle.inviteCode.drop(3), share.binding.inviteCodeText.text.toString())
        // A drawable on the QR view shows that the code image was produced and loaded.
        assertNotNull(share.binding.qrCodeImage.drawable)
    }

    @Test
    fun emptyCircleNameIsRefused() {
        signIn("ann@example.com", "Ann")
        val naming = open(CircleNameActivity::class.java)
        // A name made only of spaces is refused in the same way as an empty one.
        naming.binding.nameInput.setText("  ")
        naming.findViewById<View>(0x7f0a00e5)!!.performClick()
        idle()
        assertEquals("Please enter a circle name", ShadowToast.getTextOfLatestToast())
        // The refusal comes before any write, so the circles collection stays empty.
        assertTrue(result(db.collection("circles").get()).documents.isEmpty())
    }

    /**
     * Puts one character of the code into each box by position; the code must be at least as long
     * as the box list, or code[i] throws.
     */
    private fun type(boxes: List<EditText>, code: String) = boxes.forEachIndexed { i, box -> box.setText(code[i].toString()) }

    /**
     * The join screen's six single-character code boxes, in typing order.
     */
    private fun JoincircleScreen.boxes() = listOf(binding.inputCode1, binding.inputCode2, binding.inputCode3, binding.inputCode4, binding.inputCode5, binding.inputCode6)

    @Test
    fun joinByTypedCodeAddsTheMemberAndOpensTheMainScreen() {
        val ann = signIn("ann@example.com", "Ann")
        storeCircle(ann, listOf(ann))
        val bob = signIn("bob@example.com", "Bob")
        val join = open(JoincircleScreen::class.java)
        // The code is typed in lower case, yet the join still finds the circle stored as ABC123.
        type(join.boxes(), "abc123")
        join.binding.btnSubmit.performClick()
        idle()

        // Bob is appended after Ann, so the existing member stays first.
        assertEquals(listOf(ann, bob), result(db.collection("circles").document("circle-1").get()).get("members"))
        assertEquals(listOf("circle-1"), result(db.collection("users").document(bob).get()).get("circlesJoined"))
        assertEquals("Successfully joined the circle", ShadowToast.getTextOfLatestToast())
        assertEquals(MainActivity::class.java.name, shadowOf(join).nextStartedActivity.component!!.className)
    }

    @Test
    fun unknownCodeIsRefusedWithTheAppsMessage() {
        val ann = signIn("ann@example.com", "Ann")
        storeCircle(ann, listOf(ann))
        signIn("bob@example.com", "Bob")
        val join = open(JoincircleScreen::class.java)
        // ZZZZZZ matches no stored circle.
        type(join.boxes(), "ZZZZZZ")
        join.binding.btnSubmit.performClick()
        idle()
        assertEquals("Incorrect invite code", ShadowToast.getTextOfLatestToast())
        // No screen is started and the member list is left unchanged.
        assertNull(shadowOf(join).nextStartedActivity)
        assertEquals(listOf(ann), result(db.collection("circles").document("circle-1").get()).get("members"))
    }

    @Test
    fun scannedQrCodeFillsTheCodeBoxesAndABadOneIsRefused() {
        signIn("bob@example.com", "Bob")
        val join = open(JoincircleScreen::class.java)
        // The info button launches the scanner for a result, which the test then supplies with
        // receiveResult.
        join.binding.btnInfo.performClick()
        val scan = shadowOf(join).nextStartedActivityForResult
        assertEquals(ScanQRCodeActivity::class.java.name, scan.intent.component!!.className)
        // The scanned text comes back in the extra_scanned_data extra.
        shadowOf(join).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("extra_scanned_data", "ABC123"))
        idle()
        // The six scanned characters land one per box, in order.
        assertEquals("ABC123", join.boxes().joinToString("") { it.text })

        val joinOrCreate = open(JoinCreateCircleScreen::class.java)
        joinOrCreate.binding.appCompatButton.performClick()
        val scan2 = shadowOf(joinOrCreate).nextStartedActivityForResult
        assertEquals(ScanQRCodeActivity::class.java.name, scan2.intent.component!!.className)
        // Text that is not a valid invite code brings a toast and leaves the first box empty.
        shadowOf(joinOrCreate).receiveResult(scan2.intent, Activity.RESULT_OK, Intent().putExtra("extra_scanned_data", "not a code"))
        idle()
        assertEquals("Invalid QR code", ShadowToast.getTextOfLatestToast())
        assertEquals("", joinOrCreate.binding.code1.text.toString())
    }

    @Test
    fun addPersonShowsTheFormattedCodeAndItsQrImage() {
        signIn("ann@example.com", "Ann")
        // The screen takes its code and circle name from the key_invite_code and key_circle_name
        // extras.
        val screen = open(AddPersonScreen::class.java, Intent().putExtra("key_invite_code", "ABC123").putExtra("key_circle_name", "Family"))
        waitForGlide()
        assertEquals("ABC - 123", screen.binding.codeText.text.toString())
        assertEquals("Share the code to invite people to Family", screen.binding.titleText.text.toString())
        assertNotNull(screen.binding.qrImage.drawable)
    }

    @Test
    fun circleScreenListsMembersAndAMemberCanLeave() {
        val ann = signIn("ann@example.com", "Ann")
        // Bob signs in last, so he is the current user and sees the circle as a member, not as its
        // creator.
        val bob = signIn("bob@example.com", "Bob", listOf("circle-1"))
        storeCircle(ann, listOf(ann, bob))
        // The circle to show is passed by its id in key_circle_id.
        val screen = open(GroupScreen::class.java, Intent().putExtra("key_circle_id", "circle-1"))
        waitForGlide()
        assertEquals("Family", screen.binding.titleText.text.toString())
        assertEquals(2, screen.binding.memberList.adapter!!.itemCount)
        // One marker for each located member.
        assertEquals(2, screen.googleMap!!.markers.size)
        // The leave option is visible to a non-creator; the delete test shows it hidden for the
        // creator.
        assertEquals(View.VISIBLE, screen.binding.leaveLayout.visibility)

        screen.binding.leaveLayout.performClick()
        // Clicking this view in the confirm dialog carries out the leave.
        screen.dialog!!.findViewById<View>(0x7f0a00f5)!!.performClick()
        idle()
        // Leaving removes Bob from the members, removes circle-1 from his circlesJoined, and
        // finishes the screen.
        assertEquals(listOf(ann), result(db.collection("circles").document("circle-1").get()).get("members"))
        assertEquals(listOf<String>(), result(db.collection("users").document(bob).get()).get("circlesJoined"))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun circleScreenTrackingAsksForLocationFirst() {
        val ann = signIn("ann@example.com", "Ann", listOf("circle-1"))
        storeCircle(ann, listOf(ann))
        val app = RuntimeEnvironment.getApplication()
        // Both location permissions are denied, so tapping tracking must ask for them.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val screen = open(GroupScreen::class.java, Intent().putExtra("key_circle_id", "circle-1"))
        screen.binding.trackingFab.performClick()
        assertTrue(shadowOf(screen).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
        // Drains every started-service intent until none is left and checks that none targets
        // LocationService, so tracking does not start without the permission.
        assertTrue(generateSequence { shadowOf(app).nextStartedService }.none { it.component?.className == LocationService::class.java.name })
    }

    @Test
    fun theCreatorDeletesTheCircle() {
        val ann = signIn("ann@example.com", "Ann", listOf("circle-1"))
        storeCircle(ann, listOf(ann))
        val screen = open(GroupScreen::class.java, Intent().putExtra("key_circle_id", "circle-1"))
        // The creator is not offered the leave option.
        assertEquals(View.GONE, screen.binding.leaveLayout.visibility)
        // Clicking this menu item opens the confirm dialog used next.
        shadowOf(screen).clickMenuItem(0x7f0a02d7)
        screen.dialog!!.findViewById<View>(0x7f0a00f5)!!.performClick()
        idle()
        // Deleting removes the circle document itself, and the id is also removed from the
        // creator's circlesJoined.
        assertFalse(result(db.collection("circles").document("circle-1").get()).exists())
        assertEquals(listOf<String>(), result(db.collection("users").document(ann).get()).get("circlesJoined"))
        assertTrue(screen.isFinishing)
    }
}

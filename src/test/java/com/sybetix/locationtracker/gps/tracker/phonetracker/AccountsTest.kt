/*
 * Drives the account flows end to end under Robolectric: each test signs a user in, fills the
 * in-memory Firestore, opens the real activities and fragments, clicks their views, and checks the
 * stored documents, the current Auth user and the next started activity. setUp empties the store,
 * signs out, grants the location and notification permissions and records uncaught main-thread
 * exceptions. tearDown stops Koin and fails the test if anything was recorded. Work posted to the
 * main looper runs when the test idles it, and waitUntil polls conditions that depend on
 * background work.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.util.Base64
import android.view.View
import app.fragment.SettingsFragment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.JoinCreateCircleScreen
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.LoginActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.MainActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.locationModule.Activities.EditProfileActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Circle
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Response
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.UserModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Area Cacc (issue 4): sign in, edit profile, sign out, delete account, and the rules they rest on. */
@RunWith(RobolectricTestRunner::class)
class AccountsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val db get() = FirebaseFirestore.getInstance()

    /**
     * Advances the main looper's clock by the given seconds and runs every task due in that span,
     * so delayed posts fire without real waiting.
     */
    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun waitUntil(done: () -> Boolean) {
        // Polls up to 100 times; each round sleeps 100 ms of real time for background threads,
        // then idles one looper second. On a timeout it returns silently, so the asserts that
        // follow report the failure.
        for (i in 0 until 100) { if (done()) return; Thread.sleep(100); idle() }
    }

    /** Ann, signed in through Auth's stand-in, a member of circle c1 with Bob; returns her uid. */
    private fun annInCircle(): String {
        // The token's middle part is this claims JSON as one-line, unpadded, URL-safe Base64,
        // which is the layout of a JWT payload.
        val claims = """{"sub":"42","email":"ann@example.org","name":"Ann Lee"}"""
        val token = "h." + Base64.encodeToString(claims.toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP) + ".s"
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(token, null))
        // The !! fails the helper at once if the sign-in did not set a current user synchronously.
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // The user document lists c1 in circlesJoined, and the circle lists the user and u2 as
        // members, so both sides of the membership agree. u2 is the creator, so the signed-in user
        // is an ordinary member.
        db.collection("users").document(uid).set(UserModel(userID = uid, username = "Ann Lee", firstName = "Ann", lastName = "Lee", email = "ann@example.org", circlesJoined = listOf("c1")))
        db.collection("circles").document("c1").set(Circle(name = "Family", creatorID = "u2", circleID = "c1", inviteCode = "ABC123", members = listOf(uid, "u2")))
        // Runs what the writes posted to the main looper before any screen is opened.
        idle()
        return uid
    }

    private fun settingsOnMainScreen(): SettingsFragment {
        // setup() takes the activity through create, start and resume; the five idle seconds let
        // the main screen load before the tab switch.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        idle(5)
        main.binding.bottomNav.selectedItemId = R.id.nav_settings
        idle()
        // Selecting the settings tab adds the SettingsFragment; first() throws if it was never
        // added.
        return main.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().first()
    }

    /** What reached the main thread uncaught: on a device, each would end the app. */
    private val uncaught = mutableListOf<Throwable>()

    @Before
    fun setUp() {
        // Exceptions that reach this thread, which runs Robolectric's main looper, are collected
        // here so tearDown can fail the test on them.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> uncaught.add(e) }
        // Each test begins with an empty store and no signed-in user, so documents and sessions do
        // not carry over between tests.
        FirebaseFirestore.clearInMemoryStoreForTests()
        FirebaseAuth.getInstance().signOut()
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.POST_NOTIFICATIONS
        )
    }

    @After
    fun tearDown() {
        // Ends the global Koin context that the application started, so the next test's
        // application can start it again.
        stopKoin()
        Thread.currentThread().uncaughtExceptionHandler = null
        // Fails the test when any exception reached the main thread uncaught, even if every assert
        // passed.
        assertEquals(emptyList<Throwable>(), uncaught)
    }

    @Test
    fun signInWritesTheUserDocumentAndOpensJoinOrCreateCircle() {
        val login = Robolectric.buildActivity(LoginActivity::class.java, Intent(app, LoginActivity::class.java)).setup().visible().get()
        idle()
        login.binding.btnSignIn.performClick()
        // The progress bar shows as soon as the click starts the sign-in, before any result
        // arrives.
        assertEquals(View.VISIBLE, login.binding.progressBar.visibility)
        // Waits until the activity has launched the One Tap intent sender; the result must come
        // back with the request code recorded there.
        waitUntil { shadowOf(login).lastIntentSenderRequest != null }
        val request = shadowOf(login).lastIntentSenderRequest!!
        // the system's part: the account chooser the One Tap request opens, and its result
        val chooserIntent = shadowOf(login.viewModel.repo.oneTapResult!!.pendingIntent).savedIntent
        @Suppress("UNCHECKED_CAST")
        val chooser = Robolectric.buildActivity(Class.forName(chooserIntent.component!!.className) as Class<Activity>, chooserIntent).setup().get()
        // Delivering the chooser's result to the login activity, with the original request code,
        // completes the sign-in.
        shadowOf(login).callOnActivityResult(request.requestCode, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
        waitUntil { login.isFinishing }

        assertTrue(login.isFinishing)
        // A new user with no circles goes on to JoinCreateCircleScreen.
        assertEquals(JoinCreateCircleScreen::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        val user = FirebaseAuth.getInstance().currentUser!!
        val doc = db.collection("users").document(user.uid).get().result
        assertEquals(user.uid, doc.get("userID"))
        assertEquals(user.displayName, doc.get("username"))
        assertEquals(user.email, doc.get("email"))
        // A new user document passes when circlesJoined is either missing or an empty list.
        assertTrue((doc.get("circlesJoined") as List<*>?).isNullOrEmpty())
    }

    @Test
    fun editProfileFromSettingsShowsTheStoredProfileAndSavesTheChange() {
        val uid = annInCircle()
        // The account row starts EditProfileActivity; the test builds that activity from the
        // recorded intent, so any extras in it reach the screen.
        settingsOnMainScreen().binding.rowAccount.performClick()
        val toEdit = shadowOf(app).nextStartedActivity
        assertEquals(EditProfileActivity::class.java.name, toEdit.component!!.className)
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java, toEdit).setup().visible().get()
        idle()
        // The fields show the values stored in the user document that annInCircle wrote.
        assertEquals("Ann", edit.binding.firstNameInput.text.toString())
        assertEquals("ann@example.org", edit.binding.emailInput.text.toString())

        edit.binding.firstNameInput.setText("Anna")
        (edit.binding.sixth as View).performClick()
        // The save runs asynchronously, so the test polls the stored first name until it changes.
        waitUntil { db.collection("users").document(uid).get().result.get("firstName") == "Anna" }
        val doc = db.collection("users").document(uid).get().result
        assertEquals("Anna", doc.get("firstName"))
        // username is rebuilt from the new first name and the stored last name. circlesJoined is
        // still ["c1"], so the save does not overwrite fields that the form does not show.
        assertEquals("Anna Lee", doc.get("username"))
        assertEquals(listOf("c1"), doc.get("circlesJoined"))
        // The screen must be finishing within three seconds of looper time after the save.
        idle(3)
        assertTrue(edit.isFinishing)
    }

    @Test
    fun signOutFromSettingsClearsTheSession() {
        annInCircle()
        settingsOnMainScreen().binding.rowSignOut.performClick()
        var next: Intent? = null
        // The assignment inside the lambda keeps the intent once it appears, because
        // nextStartedActivity removes each intent it returns from the queue.
        waitUntil { next = shadowOf(app).nextStartedActivity; next != null }
        idle() // the main screen, still open, hears the sign-out
        assertEquals(LoginActivity::class.java.name, next!!.component!!.className)
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun deleteAccountFromSettingsLeavesTheCircleDeletesTheUserAndSignsOut() {
        val uid = annInCircle()
        val settings = settingsOnMainScreen()
        settings.binding.rowDeleteAccount.performClick()
        var next: Intent? = null
        waitUntil { next = shadowOf(app).nextStartedActivity; next != null }
        idle() // the main screen, still open, hears the sign-out

        assertEquals(LoginActivity::class.java.name, next!!.component!!.className)
        // The settings fragment's service state ends as Success(true) once the deletion has
        // completed.
        assertEquals(Response.Success(true), settings.service.stateFlow.value)
        assertFalse(db.collection("users").document(uid).get().result.exists())
        // Leaving the circle removes only the deleted user's uid from members, so only u2 remains.
        assertEquals(listOf("u2"), db.collection("circles").document("c1").get().result.get("members"))
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun editProfileRefusesAnEmptyLastNameWithTheAppsMessage() {
        val uid = annInCircle()
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java, Intent(app, EditProfileActivity::class.java)).setup().visible().get()
        idle()
        edit.binding.lastNameInput.setText("")
        (edit.binding.sixth as View).performClick()
        // Three looper seconds would be enough for the screen to close, so the isFinishing check
        // below shows that it stayed open.
        idle(3)
        // The refusal shows the app's required_field text on the last-name field, and the stored
        // last name keeps its old value.
        assertEquals(app.getString(R.string.required_field), edit.binding.lastNameInput.error?.toString())
        assertEquals("Lee", db.collection("users").document(uid).get().result.get("lastName"))
        assertFalse(edit.isFinishing)
    }

    @Test
    fun cancellingSignInHidesTheProgressAndStays() {
        val login = Robolectric.buildActivity(LoginActivity::class.java, Intent(app, LoginActivity::class.java)).setup().visible().get()
        idle()
        login.binding.btnSignIn.performClick()
        waitUntil { shadowOf(login).lastIntentSenderRequest != null }
        // The result is RESULT_CANCELED with no data intent, which is what a dismissed chooser
        // returns.
        shadowOf(login).callOnActivityResult(shadowOf(login).lastIntentSenderRequest!!.requestCode, Activity.RESULT_CANCELED, null)
        idle()
        // After a cancel the progress bar is hidden again, the screen stays open and no user is
        // signed in.
        assertEquals(View.GONE, login.binding.progressBar.visibility)
        assertFalse(login.isFinishing)
        assertNull(FirebaseAuth.getInstance().currentUser)
    }
}

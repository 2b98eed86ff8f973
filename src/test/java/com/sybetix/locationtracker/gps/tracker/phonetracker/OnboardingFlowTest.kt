/*
 * Checks the onboarding screens one at a time: language choice, the paged guide, the premium
 * offer, welcome and sign-in, and the exit prompt. Each test builds its screen directly, or
 * reaches the language screen through the launcher activity. It then checks the next started
 * intent, whether the activity is finishing, the latest toast or the saved preferences.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.search.AppPreferences
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.ExitActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.GuideActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.JoinCreateCircleScreen
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.LanguagesActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.LauncherActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.LoginActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.PremiumActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The screens after the splash: language, guide, premium, welcome, login, exit. */
@RunWith(RobolectricTestRunner::class)
class OnboardingFlowTest {
    private val app get() = RuntimeEnvironment.getApplication()

    // every test starts the app (and its Koin) anew
    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Advances the main looper's clock by the given seconds and runs the tasks that fall due.
     */
    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    // through the splash, which applies the remote ad config and opens the language screen
    private fun languages(): LanguagesActivity {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(LauncherActivity::class.java, launch).setup()
        // Ten seconds of looper time let the launcher's delayed hand-off run. The language screen
        // is then built from the intent it started.
        idle(10)
        val intent = shadowOf(app).nextStartedActivity
        // visible() attaches the decor view to a window, so the views are shown and can be laid
        // out and clicked.
        val activity = Robolectric.buildActivity(LanguagesActivity::class.java, intent).setup().visible().get()
        idle()
        return activity
    }

    @Test
    fun choosingALanguageSavesItAndOpensTheGuide() {
        val activity = languages()
        val list = activity.findViewById<RecyclerView>(R.id.rvLanguages)!!
        // Lays the list out so its rows exist as children before one is clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.getChildAt(1).performClick() // Spanish
        activity.findViewById<View>(R.id.btnApply)!!.performClick()
        idle()

        // The language code "es" is saved, and the chosen row index, 1 for the second row, is
        // stored as itemPosition in a separate preferences file.
        assertEquals("es", AppPreferences(app).getLanguageCode())
        assertEquals(1, app.getSharedPreferences("Smart Location", Context.MODE_PRIVATE).getInt("itemPosition", -1))
        assertEquals(GuideActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    /**
     * Apply with no row chosen shows a toast and keeps the screen open.
     */
    @Test
    fun applyWithoutALanguageStaysWithItsMessage() {
        val activity = languages()
        activity.findViewById<View>(R.id.btnApply)!!.performClick()
        idle()

        assertEquals("Please select a language", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun guideNextGoesPageByPageToPremiumFromTheSplash() {
        val guide = Robolectric.buildActivity(GuideActivity::class.java, Intent(app, GuideActivity::class.java)).setup().visible().get()
        idle()
        // The page count is read from the adapter. Pages are found by their "f" plus position
        // tags, which is how ViewPager2's FragmentStateAdapter tags fragments whose ids are their
        // positions.
        val pages = guide.adapter.fragments.size
        val first = guide.supportFragmentManager.findFragmentByTag("f0")!!
        // Out to the last page and back: the pager gets a new first page, not the one it dropped.
        repeat(pages - 1) {
            // Each next click moves one page forward, so pages - 1 clicks reach the last page.
            guide.supportFragmentManager.findFragmentByTag("f$it")!!.requireView().findViewById<View>(R.id.onboarding_next)!!.performClick()
            idle()
        }
        // Each back press moves the pager one page back, ending on page 0.
        repeat(pages - 1) { guide.onBackPressedDispatcher.onBackPressed(); idle() }
        assertEquals(0, guide.binding.viewPager.currentItem)
        assertTrue(first !== guide.supportFragmentManager.findFragmentByTag("f0"))
        // Starting from page 0, pages clicks move to the last page and then press next on it once
        // more. That final click leaves the guide for the premium screen with is_from_splash set.
        repeat(pages) {
            val page = guide.supportFragmentManager.findFragmentByTag("f${guide.binding.viewPager.currentItem}")!!
            page.requireView().findViewById<View>(R.id.onboarding_next)!!.performClick()
            idle()
        }
        val next = shadowOf(app).nextStartedActivity
        assertEquals(PremiumActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("is_from_splash", false))
        assertTrue(guide.isFinishing)
    }

    @Test
    fun premiumPlanChoiceWithoutAStoreThenCloseToWelcome() {
        val intent = Intent(app, PremiumActivity::class.java).putExtra("is_from_splash", true)
        val premium = Robolectric.buildActivity(PremiumActivity::class.java, intent).setup().visible().get()
        idle()
        premium.binding.yearlyCard.performClick()
        idle()
        // Tapping the yearly card selects its product id and gives the card the secondary colour
        // as its stroke.
        assertEquals("phonetracker_yearly", premium.subscriptionProductId)
        assertEquals(premium.getColor(R.color.secondry_color), premium.binding.yearlyCard.strokeColor)
        // no store here: the purchase is refused with the app's message and the app stays unpaid
        assertEquals("Billing error init", ShadowToast.getTextOfLatestToast())

        // Cancel goes on to the welcome screen and closes the premium screen.
        premium.binding.cancelText.performClick()
        idle()
        assertEquals(WelcomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(premium.isFinishing)
    }

    @Test
    fun welcomeShowsSignInAfterItsDelayThenLoginSignsInWithOneTap() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, Intent(app, WelcomeActivity::class.java)).setup().visible().get()
        idle(1)
        // At one second the sign-in button is still hidden; after five seconds in total it is
        // shown.
        assertEquals(View.GONE, welcome.binding.signInButton.visibility)
        idle(4)
        assertEquals(View.VISIBLE, welcome.binding.signInButton.visibility)
        welcome.binding.signInButton.performClick()
        idle()
        val toLogin = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, toLogin.component!!.className)

        val login = Robolectric.buildActivity(LoginActivity::class.java, toLogin).setup().visible().get()
        idle()
        login.binding.btnSignIn.performClick()
        // Polls up to 50 times, sleeping 100 ms and idling each time, so the One Tap request has
        // about five seconds of real time to appear.
        var request = shadowOf(login).lastIntentSenderRequest
        for (i in 0 until 50) {
            if (request != null) break
            Thread.sleep(100); idle(); request = shadowOf(login).lastIntentSenderRequest
        }
        assertNotNull(request)
        // the system's part: the account chooser the One Tap request opens, and its result
        val chooserIntent = shadowOf(login.viewModel.repo.oneTapResult!!.pendingIntent).savedIntent
        @Suppress("UNCHECKED_CAST")
        val chooserClass = Class.forName(chooserIntent.component!!.className) as Class<Activity>
        // The chooser is built from the intent saved in the One Tap PendingIntent. Its result code
        // and data are then given to the login screen under the recorded request code.
        val chooser = Robolectric.buildActivity(chooserClass, chooserIntent).setup().get()
        idle()
        shadowOf(login).callOnActivityResult(request!!.requestCode, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
        // Allows about ten seconds of real time for login to finish after receiving the result.
        for (i in 0 until 100) {
            if (login.isFinishing) break
            Thread.sleep(100); idle()
        }
        assertTrue(login.isFinishing)
        assertEquals(JoinCreateCircleScreen::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun exitScreenStaysOrLeaves() {
        val stay = Robolectric.buildActivity(ExitActivity::class.java).setup().visible().get()
        stay.binding.materialButton.performClick()
        assertTrue(stay.isFinishing)

        val leave = Robolectric.buildActivity(ExitActivity::class.java).setup().visible().get()
        leave.binding.appCompatButton.performClick()
        assertTrue(leave.isFinishing)
    }
}

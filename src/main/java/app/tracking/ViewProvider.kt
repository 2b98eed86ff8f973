/*
 * Chooses one of nine owner-specific actions by an integer kind, so a single function object can
 * serve many call sites. Each branch first casts owner to the type it expects, so pairing a kind
 * with the wrong owner fails with ClassCastException. Most branches inflate a layout, check that
 * its views exist and then build a binding. Other branches open shared preferences, build a
 * session, start fence creation or stop location updates. The two action branches return Unit.
 */
package app.tracking

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.sybetix.locationtracker.gps.tracker.phonetracker.SOSModule.Activities.SOSActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.CreateFenceActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Circle
import app.billing.BillingManager
import app.bindings.IncludeLayoutBinding
import app.circles.CircleState
import app.databinding.FragmentAdBinding
import app.databinding.FragmentOnboardingBinding
import app.databinding.FragmentOnboardingPageBinding
import app.databinding.FragmentPhoneListBinding
import app.location.LocationTracker
import app.onboarding.OnboardingFragment
import app.search.PlacesService
import app.shimmer.ShimmerAdBinding
import app.ui.PhoneListFragment
import app.ui2.AdFragment
import app.ui2.BaseActivity
import app.ui2.OnboardingPageFragment
import app.delegate.TaggedDelegate
import location.tracking.UserSession

/**
 * Supplies a lazily created value for [owner]; [kind] selects which one.
 */
class ViewProvider(@JvmField val owner: Any, @JvmField val kind: Int) : () -> Any {

	/**
	 * Returns a binding, a preferences object or a session for the value-producing kinds, and Unit
	 * for kind 0 and the fallback branch; callers cast the result to what their kind yields.
	 */
	override fun invoke(): Any {
		return when (kind) {
			0 -> {
				// Kind 0 needs a CircleAdapter; when it has no map fragment, nothing happens and
				// Unit is returned.
				val adapter = owner as CircleAdapter
				val fragment = adapter.mapFragment
				if (fragment != null) {
					// prepare runs on every call that has a fragment, even when the later checks
					// end in a toast.
					fragment.prepare()
					// While the circle state reports loading, only a toast is shown; the cast
					// fails if the state value is null or of another type.
					if (!(fragment.getUserModel().circleState.value as CircleState).isLoading) {
						val circle: Circle? = fragment.getUserModel().getCurrentCircle()
						// With no current circle there is nothing to attach a fence to, so a toast
						// is shown instead.
						if (circle == null) {
							ToastUtils.showToast(fragment.getString(2131951716))
						} else if (fragment.getUserModel().canCreateFence()) {
							// Non-premium users are limited by location count: with a
							// locations.size of 2 the upgrade dialog opens, and with 1 the create
							// screen opens. Premium users skip the size check.
							if (!BillingManager.getInstance().isPremium && fragment.locations.size >= 2) {
								fragment.showUpgradeDialog()
							} else {
								val intent = Intent(fragment.activity, CreateFenceActivity::class.java)
								// The circle ID is sent as a String under key_circle_id, so the
								// receiving screen must read a String extra with this key.
								intent.putExtra("key_circle_id", circle.circleID.toString())
								fragment.startActivity(intent)
							}
						} else {
							// Reached when a current circle exists but canCreateFence returns
							// false.
							ToastUtils.showToast(fragment.getString(2131952062))
						}
					} else {
						ToastUtils.showToast(fragment.getString(2131952094))
					}
				}
				Unit
			}
			1 -> {
				val fragment = owner as OnboardingFragment
				// Inflating with a null parent and attachToRoot false gives a detached root
				// without parent layout params; this root becomes the binding's root.
				val view = fragment.layoutInflater.inflate(2131558521, null, false)
				// Each required ID is looked up in the inflated view, and a null result throws
				// NullPointerException naming the resource, so a layout missing any of these views
				// fails here rather than later.
				val adContainer = com.bumptech.glide.d_2.j(view, 2131361938) as FrameLayout?
					?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131361938))
				val includedView = com.bumptech.glide.d_2.j(view, 2131362333) as View?
					?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362333))
				val included = IncludeLayoutBinding.bind(includedView)
				// This view, and the others checked only inside if statements, must exist but are
				// not passed to the binding.
				if (com.bumptech.glide.d_2.j(view, 2131362336) as Guideline? == null) {
					throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362336))
				}
				if (com.bumptech.glide.d_2.j(view, 2131362340) as LinearLayout? == null) {
					throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362340))
				}
				val button = com.bumptech.glide.d_2.j(view, 2131362585) as Button?
					?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362585))
				val image = com.bumptech.glide.d_2.j(view, 2131362782) as ImageView?
					?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362782))
				if (com.bumptech.glide.d_2.j(view, 2131362808) as Button? == null) {
					throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362808))
				}
				val titleText = com.bumptech.glide.d_2.j(view, 2131362902) as TextView?
					?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362902))
				val descriptionText = com.bumptech.glide.d_2.j(view, 2131362906) as TextView?
					?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362906))
				// The root cast expects the layout's top view to be a ConstraintLayout; any other
				// root type throws ClassCastException.
				FragmentOnboardingBinding(
					view as ConstraintLayout,
					adContainer,
					included,
					button,
					image,
					titleText,
					descriptionText
				)
			}
			2 -> {
				val fragment = owner as PhoneListFragment
				// Uses the same pattern as kind 1 for the phone list layout; the container ID is
				// the same one kind 1 requires, so both layouts must define it.
				val view = fragment.layoutInflater.inflate(2131558526, null, false)
				val adContainer = com.bumptech.glide.d_2.j(view, 2131361938) as FrameLayout?
					?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131361938))
				val button = com.bumptech.glide.d_2.j(view, 2131361960) as MaterialButton?
					?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131361960))
				val recyclerView = com.bumptech.glide.d_2.j(view, 2131362231) as RecyclerView?
					?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362231))
				val fab = com.bumptech.glide.d_2.j(view, 2131362262) as FloatingActionButton?
					?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362262))
				val shimmerView = com.bumptech.glide.d_2.j(view, 2131362369) as View?
					?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362369))
				// The view is first checked as a plain View and then cast; a view with this ID
				// that is not a ShimmerFrameLayout throws ClassCastException.
				val shimmerLayout = shimmerView as ShimmerFrameLayout
				// The binding stores this TaggedDelegate wrapper rather than the shimmer layout
				// itself.
				val shimmerBinding = TaggedDelegate(shimmerLayout, 17)
				if (com.bumptech.glide.d_2.j(view, 2131362664) as LinearLayout? == null) {
					throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362664))
				}
				if (com.bumptech.glide.d_2.j(view, 2131362667) as TextView? == null) {
					throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362667))
				}
				if (com.bumptech.glide.d_2.j(view, 2131362669) as ImageView? == null) {
					throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362669))
				}
				FragmentPhoneListBinding(
					view as ConstraintLayout,
					adContainer,
					button,
					recyclerView,
					fab,
					shimmerBinding
				)
			}
			// Opens the preferences file through the service's context; mode 0 is
			// Context.MODE_PRIVATE, and the same name returns the same preferences instance within
			// a process.
			3 -> {
				(owner as PlacesService)
					.context
					.getSharedPreferences("OZONE_TRACKER-PREFRENCES", 0)
			}
			// Uses the activity's preferences under the fixed name shown, also opened with mode 0.
			4 -> {
				(owner as SOSActivity)
					.getSharedPreferences("EmergencyContactsPreference", 0)
			}
			5 -> {
				// Passing the application context rather than the activity keeps the session from
				// holding a reference to the activity.
				UserSession((owner as BaseActivity).applicationContext)
			}
			6 -> {
				val fragment = owner as OnboardingPageFragment
				// Binds the onboarding page layout like kind 1 but without the container or
				// included layout; the animation view and the second button are only checked for
				// presence.
				val view = fragment.layoutInflater.inflate(2131558531, null, false)
				if (com.bumptech.glide.d_2.j(view, 2131362457) as LottieAnimationView? == null) {
					throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362457))
				}
				val button = com.bumptech.glide.d_2.j(view, 2131362585) as Button?
					?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362585))
				val image = com.bumptech.glide.d_2.j(view, 2131362782) as ImageView?
					?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362782))
				if (com.bumptech.glide.d_2.j(view, 2131362808) as Button? == null) {
					throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362808))
				}
				val titleText = com.bumptech.glide.d_2.j(view, 2131362902) as TextView?
					?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362902))
				val descriptionText = com.bumptech.glide.d_2.j(view, 2131362906) as TextView?
					?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362906))
				FragmentOnboardingPageBinding(view as ConstraintLayout, button, image, titleText, descriptionText)
			}
			7 -> {
				val fragment = owner as AdFragment
				// The children of the nested view are looked up inside adView rather than in the
				// root, so they must sit under it in the layout.
				val view = fragment.layoutInflater.inflate(2131558614, null, false)
				val adContainer = com.bumptech.glide.d_2.j(view, 2131361938) as FrameLayout?
					?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131361938))
				val adView = com.bumptech.glide.d_2.j(view, 2131362315) as View?
					?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362315))
				if (com.bumptech.glide.d_2.j(adView, 2131361941) as TextView? == null) {
					throw NullPointerException("Missing required view with ID: " + adView.resources.getResourceName(2131361941))
				}
				if (com.bumptech.glide.d_2.j(adView, 2131361942) as ImageView? == null) {
					throw NullPointerException("Missing required view with ID: " + adView.resources.getResourceName(2131361942))
				}
				if (com.bumptech.glide.d_2.j(adView, 2131361943) as TextView? == null) {
					throw NullPointerException("Missing required view with ID: " + adView.resources.getResourceName(2131361943))
				}
				if (com.bumptech.glide.d_2.j(adView, 2131361944) as TextView? == null) {
					throw NullPointerException("Missing required view with ID: " + adView.resources.getResourceName(2131361944))
				}
				if (com.bumptech.glide.d_2.j(adView, 2131361951) as TextView? == null) {
					throw NullPointerException("Missing required view with ID: " + adView.resources.getResourceName(2131361951))
				}
				if (com.bumptech.glide.d_2.j(adView, 2131361952) as MediaView? == null) {
					throw NullPointerException("Missing required view with ID: " + adView.resources.getResourceName(2131361952))
				}
				if (com.bumptech.glide.d_2.j(adView, 2131361955) as ConstraintLayout? == null) {
					throw NullPointerException("Missing required view with ID: " + adView.resources.getResourceName(2131361955))
				}
				if (com.bumptech.glide.d_2.j(adView, 2131362457) as LottieAnimationView? == null) {
					throw NullPointerException("Missing required view with ID: " + adView.resources.getResourceName(2131362457))
				}
				// adView itself must be a ShimmerFrameLayout; otherwise this cast throws
				// ClassCastException before the last child check runs.
				val shimmerLayout = adView as ShimmerFrameLayout
				if (com.bumptech.glide.d_2.j(adView, 2131362852) as TextView? == null) {
					throw NullPointerException("Missing required view with ID: " + adView.resources.getResourceName(2131362852))
				}
				// Only the shimmer layout reaches ShimmerAdBinding; the child views checked above
				// are not kept.
				val shimmerBinding = ShimmerAdBinding(shimmerLayout)
				// The button is looked up on the root again, outside the shimmer subtree.
				val button = com.bumptech.glide.d_2.j(view, 2131362585) as Button?
					?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362585))
				FragmentAdBinding(view as ConstraintLayout, adContainer, shimmerBinding, button)
			}
			else -> {
				// Any kind outside 0 to 7 is treated as a LocationTracker, so an unknown kind
				// paired with another owner throws ClassCastException.
				val tracker = owner as LocationTracker
				val callback = tracker.locationCallback
				// With no callback stored there is nothing to unregister, so the removal call is
				// skipped.
				if (callback != null) {
					tracker.fusedLocationClient.removeLocationUpdates(callback)
				}
				Unit
			}
		}
	}
}

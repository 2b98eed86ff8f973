/*
 * Runs as a no-argument function that checks, in order, that circles are not loading, that a
 * current circle is set and that the model allows a fence, before it starts CreateFenceActivity
 * with the circle ID; each failed check shows a toast from a string resource instead.
 */
package app.tracking

import android.content.Intent
import app.circles.CircleState
import app.circles.circleState
import billing.BillingManager
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.CreateFenceActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Circle

/**
 * The map sheet's "add place" card action (kind 0): opens
 * the fence editor for the current circle when the user may add one.
 */
class AdapterAction(@JvmField val owner: Any, @JvmField val kind: Int) : () -> Any {

	override fun invoke(): Any {
		return when (kind) {
			else -> {
				val adapter = owner as BottomSheetAdapter
				val fragment = adapter.mapFragment
				if (fragment != null) {
					fragment.prepare()
					if (!(fragment.getUserModel().circleState.value as CircleState).isLoading) {
						val circle: Circle? = fragment.getUserModel().getCurrentCircle()
						if (circle == null) {
							ToastUtils.showToast(fragment.getString(2131951716))
						} else if (fragment.getUserModel().canCreateFence()) {
							// Non-premium users are held to two places: with locations.size at 2
							// or more, the upgrade dialog opens instead of the editor.
							if (!BillingManager.getInstance().isPremium && fragment.locations.size >= 2) {
								fragment.showUpgradeDialog()
							} else {
								val intent = Intent(fragment.activity, CreateFenceActivity::class.java)
								intent.putExtra("key_circle_id", circle.circleID.toString())
								fragment.startActivity(intent)
							}
						} else {
							ToastUtils.showToast(fragment.getString(2131952062))
						}
					} else {
						ToastUtils.showToast(fragment.getString(2131952094))
					}
				}
				// Unit is returned on every path, including when no fragment is attached, in which
				// case the click does nothing.
				Unit
			}
		}
	}
}

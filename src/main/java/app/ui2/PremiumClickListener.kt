/*
 * Handles the premium screen's taps by action code: 0 and 1 open the same web page, 2 to 4 pick
 * the weekly, yearly or monthly plan, 5 closes the screen, and any other value starts a purchase.
 * A plan tap writes subscriptionProductId before calling launchPurchaseFlow, so the purchase uses
 * the chosen product. It also enlarges the chosen card and outlines it in the secondary color,
 * with the other two in light grey.
 */
package app.ui2

import android.content.Intent
import android.net.Uri
import android.view.View
import app.ads.AppOpenManager
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.PremiumActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.WelcomeActivity

class PremiumClickListener(
    private val activity: PremiumActivity, private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // Raises AppOpenManager's skipResumeOnce flag before leaving for the browser. The
                // launch sits in a try, so a device with no app for the link only logs the stack
                // trace.
                AppOpenManager.getInstance().skipResumeOnce = true
                try {
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://privacy.example/home")
                        )
                    )
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }

            1 -> {
                AppOpenManager.getInstance().skipResumeOnce = true
                try {
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://privacy.example/home")
                        )
                    )
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }

            2 -> {
                activity.subscriptionProductId = "phonetracker_weekly"
                // scaleSelectedCards takes the chosen card first and the two others in an array.
                PremiumActivity.scaleSelectedCards(
                    activity,
                    activity.getBinding().weeklyCard,
                    arrayOf(
                        activity.getBinding().yearlyCard, activity.getBinding().monthlyCard
                    )
                )
                activity.launchPurchaseFlow()
                activity.getBinding().weeklyCard.setStrokeColor(activity.getColor(R.color.secondry_color))
                activity.getBinding().yearlyCard.setStrokeColor(activity.getColor(R.color.light_grey))
                activity.getBinding().monthlyCard.setStrokeColor(activity.getColor(R.color.light_grey))
            }

            3 -> {
                activity.subscriptionProductId = "phonetracker_yearly"
                PremiumActivity.scaleSelectedCards(
                    activity,
                    activity.getBinding().yearlyCard,
                    arrayOf(
                        activity.getBinding().weeklyCard, activity.getBinding().monthlyCard
                    )
                )
                activity.launchPurchaseFlow()
                activity.getBinding().yearlyCard.setStrokeColor(activity.getColor(R.color.secondry_color))
                activity.getBinding().weeklyCard.setStrokeColor(activity.getColor(R.color.light_grey))
                activity.getBinding().monthlyCard.setStrokeColor(activity.getColor(R.color.light_grey))
            }

            4 -> {
                activity.subscriptionProductId = "phonetracker_monthly"
                // Here the purchase flow starts before the cards are rescaled; the product id is
                // already set in both orders.
                activity.launchPurchaseFlow()
                PremiumActivity.scaleSelectedCards(
                    activity,
                    activity.getBinding().monthlyCard,
                    arrayOf(
                        activity.getBinding().weeklyCard, activity.getBinding().yearlyCard
                    )
                )
                activity.getBinding().monthlyCard.setStrokeColor(activity.getColor(R.color.secondry_color))
                activity.getBinding().yearlyCard.setStrokeColor(activity.getColor(R.color.light_grey))
                activity.getBinding().weeklyCard.setStrokeColor(activity.getColor(R.color.light_grey))
            }

            5 -> {
                // When the screen was opened from the splash flow, the welcome screen is started
                // before this one finishes; otherwise finishing just returns to the screen below.
                if (activity.isFromSplash) {
                    activity.startActivity(
                        Intent(
                            activity, WelcomeActivity::class.java
                        )
                    )
                }
                activity.finish()
            }

            else -> {
                // Buys with whatever subscriptionProductId currently holds, which the plan taps
                // above overwrite.
                activity.launchPurchaseFlow()
            }
        }
    }
}

/*
 * Inflates the premium layout and keeps its root along with every view the screen uses, each
 * looked up once by id in the three-argument inflate. The one-argument inflate calls it with no
 * parent and no attaching. The plan-card getters are aliases of the weekly, monthly and yearly
 * cards, so callers can address the cards by their position on screen.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.card.MaterialCardView
import com.sybetix.locationtracker.gps.tracker.phonetracker.R

/** Binding of the premium screen (layout activity_premium). */
class PremiumBinding(
    private val rootView: ConstraintLayout,
    val shakingImage: ImageView,
    val firstBlurView: View,
    val secondBlurView: View,
    val thirdBlurView: View,
    val weeklyCard: MaterialCardView,
    val monthlyCard: MaterialCardView,
    val yearlyCard: MaterialCardView,
    val tvWeeklyPrice: TextView,
    val tvMonthlyPrice: TextView,
    val tvYearlyPrice: TextView,
    val cancelText: TextView,
    val backText: TextView,
    val iconImage: ImageView,
    val continueButton: Button,
    val infoText: TextView
) : ViewBinding {
    /**
     * Returning the inflated ConstraintLayout here is what lets the binding act as a ViewBinding,
     * for example when its root is passed to setContentView.
     */
    override fun getRoot(): ConstraintLayout = rootView

    // the plan cards in screen order
    val firstPlanCard: MaterialCardView get() = weeklyCard
    val secondPlanCard: MaterialCardView get() = monthlyCard
    val thirdPlanCard: MaterialCardView get() = yearlyCard

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PremiumBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PremiumBinding {
            // The layout is always inflated with attachToRoot false, even when attaching. That way
            // the call returns the layout's own root rather than the parent, and the lookups below
            // search the right tree. Attaching is then done by hand on the next line.
            val root = inflater.inflate(R.layout.activity_premium, parent, false) as ConstraintLayout
            // When the parent is null, the ?. call skips addView, so attachToParent true has no
            // effect.
            if (attachToParent) parent?.addView(root)
            // Each lookup is forced with !!. A layout that lacks any of these ids throws
            // NullPointerException here, instead of failing later at some access.
            return PremiumBinding(
                root,
                root.findViewById<ImageView>(R.id.premiumShakingImage)!!,
                root.findViewById<View>(R.id.premiumBlurWeekly)!!,
                root.findViewById<View>(R.id.premiumBlurMonthly)!!,
                root.findViewById<View>(R.id.premiumBlurYearly)!!,
                root.findViewById<MaterialCardView>(R.id.premiumWeeklyCard)!!,
                root.findViewById<MaterialCardView>(R.id.premiumMonthlyCard)!!,
                root.findViewById<MaterialCardView>(R.id.premiumYearlyCard)!!,
                root.findViewById<TextView>(R.id.tvWeeklyPrice)!!,
                root.findViewById<TextView>(R.id.tvMonthlyPrice)!!,
                root.findViewById<TextView>(R.id.tvYearlyPrice)!!,
                root.findViewById<TextView>(R.id.premiumCancelText)!!,
                root.findViewById<TextView>(R.id.premiumBackText)!!,
                root.findViewById<ImageView>(R.id.premiumIconImage)!!,
                root.findViewById<Button>(R.id.premiumContinueButton)!!,
                root.findViewById<TextView>(R.id.premiumInfoText)!!
            )
        }
    }
}

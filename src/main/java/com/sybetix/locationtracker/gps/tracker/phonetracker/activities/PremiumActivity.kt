package com.sybetix.locationtracker.gps.tracker.phonetracker.activities

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import billing.BillingManager as BillingConnection
import blur.BlurLayoutListener
import callbacks.BillingListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.google.android.material.card.MaterialCardView
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import databinding.PremiumBinding
import app.tracking.ClickHandler as ActionClickListener
import pricing.PriceListener
import app.ads.AppOpenManager
import app.ui2.PremiumClickListener
import tasks.DelayedTask
import app.ui2.BackPressCallback
import app.ui2.BaseActivity

class PremiumActivity : BaseActivity() {
    @get:JvmName("premiumBinding")
    lateinit var binding: PremiumBinding

    // the binding as PremiumClickListener asks for it
    fun getBinding(): PremiumBinding = binding
    lateinit var subscriptionProductId: String
    var isFromSplash: Boolean = false
    private var shakeAnimator: ObjectAnimator? = null

    init {
        this.subscriptionProductId = "phonetracker_weekly"
    }

    companion object{
        const val DEFAULT_MODE: Int = 0

        @JvmStatic
        fun scaleSelectedCards(activity: PremiumActivity, view: MaterialCardView, others: Array<MaterialCardView>) {
            activity.scaleSelectedCards(view, others)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflate the binding layout for this activity
        binding = PremiumBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)

        // Apply slide animation to the activity transition
        overridePendingTransition(R.anim.slide_in_right, Companion.DEFAULT_MODE)

        // Start continuous shake animation on a specific view
        continuousShake(binding.shakingImage)

        // Apply the blur to each blur view once it has been laid out
        binding.firstBlurView.viewTreeObserver.addOnGlobalLayoutListener(
            BlurLayoutListener(binding.firstBlurView, this, binding.firstBlurView)
        )
        binding.secondBlurView.viewTreeObserver.addOnGlobalLayoutListener(
            BlurLayoutListener(binding.secondBlurView, this, binding.secondBlurView)
        )
        binding.thirdBlurView.viewTreeObserver.addOnGlobalLayoutListener(
            BlurLayoutListener(binding.thirdBlurView, this, binding.thirdBlurView)
        )

        // Scale the selected card
        scaleSelectedCards(binding.weeklyCard, arrayOf(binding.monthlyCard, binding.yearlyCard))

        // Set up click listener for the cancel button
        binding.cancelText.setOnClickListener {
            PremiumClickListener(this, 5).onClick(it)
        }

        // Set up click listener for the go back button
        binding.backText.setOnClickListener {
            PremiumClickListener(this, 5).onClick(it)
        }

        // Handle any extra data passed from the previous activity
        if (intent.hasExtra("is_from_splash")) {
            // The default of true is never used, because the key was just checked to be present.
            isFromSplash = intent.getBooleanExtra("is_from_splash", true)
        }

        // Initialize billing connection and setup listeners
        val billingConnection = BillingConnection.getInstance()
        val priceListener = PriceListener(this, 25)
        billingConnection.priceListener = priceListener
        // If prices arrived before this listener was set, the labels are filled in now and the
        // delivery is marked, since no later price callback would update them.
        if (billingConnection.pricesLoaded) {
            priceListener.onPricesUpdated()
            billingConnection.pricesDelivered = true
        }

        // Set click listeners for subscription options
        binding.weeklyCard.setOnClickListener {
            // Handle click to select weekly subscription
            PremiumClickListener(this, 2).onClick(it)
        }

        binding.yearlyCard.setOnClickListener {
            // Handle click to select yearly subscription
            PremiumClickListener(this, 3).onClick(it)
        }

        // Set click listeners for price labels and purchase button
        binding.monthlyCard.setOnClickListener {
            // Handle click to select monthly subscription
            PremiumClickListener(this, 4).onClick(it)
        }
        binding.iconImage.setOnClickListener {
            // Handle click to launch purchase flow
            launchPurchaseFlow()
        }

        binding.continueButton.setOnClickListener {
            // Handle click to launch purchase flow
            launchPurchaseFlow()
        }

        binding.infoText.setOnClickListener(ActionClickListener(5))

        // Receive billing messages and handle the back press
        val billingConnection1 = BillingConnection.getInstance()
        // This replaces the listener on the shared billing instance, so messages from
        // launchPurchaseFlow go to this screen.
        billingConnection1.listener = BillingListener(this@PremiumActivity, 14)
        onBackPressedDispatcher.addCallback(this, BackPressCallback(this@PremiumActivity, 5))

        // Run the delayed task after half a second
        val timerRunnable = DelayedTask(this, 27)
        // The no-argument Handler uses the looper of the calling thread, which here is the main
        // thread, so the task runs on the UI thread after 500 ms.
        Handler().postDelayed(timerRunnable, 500L)
    }


    private fun scaleSelectedCards(view: MaterialCardView, others: Array<MaterialCardView>) {
        // Scale up the selected card
        if (view.scaleX != 1.06f || view.scaleY != 1.06f) {
            // The scale-up always starts from 1.0, so a card that is still shrinking jumps back to
            // full size before growing.
            val scaleXUp =
                ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.06f)
            val scaleYUp =
                ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.06f) // Scale up
            scaleXUp.duration = 200
            scaleYUp.duration = 200
            scaleXUp.start()
            scaleYUp.start()

            // Scale down the other cards
            for (other in others) {
                // Cards already at 1.0 are left alone; the others shrink from their current scale,
                // so an interrupted animation has no visible jump.
                if (other.scaleX != 1.0f || other.scaleY != 1.0f) {
                    val scaleXDown =
                        ObjectAnimator.ofFloat(other, "scaleX", other.getScaleX(), 1.0f)
                    val scaleYDown =
                        ObjectAnimator.ofFloat(other, "scaleY", other.getScaleY(), 1.0f) // Scale back to original
                    scaleXDown.setDuration(200)
                    scaleYDown.setDuration(200)
                    scaleXDown.start()
                    scaleYDown.start()
                }
            }
        }
    }


    /**
     * Launches the purchase flow for the selected subscription product ID.
     * This method handles the billing process by fetching the product details and token.
     */
    fun launchPurchaseFlow() {
        // Get the instance of the BillingConnection
        val billingConnection = BillingConnection.getInstance()
        val subscriptionId = subscriptionProductId
        // A missing billing connection is reported through the listener, and nothing else is
        // attempted.
        if (billingConnection.connection == null) {
            billingConnection.listener?.displayErrorMessage("Billing error init")
        } else {
            // Fetch product details for the selected subscription ID
            val productDetails = billingConnection.productDetailsMap.get(subscriptionId)

            // Continue only if the product details and its subscription offers are available
            val offerDetailsList = productDetails?.subscriptionOfferDetails
            // With no product details or no offers there is no offer token to pass, so the click
            // silently does nothing apart from setting the flag below.
            if (productDetails != null && offerDetailsList != null && !offerDetailsList.isEmpty()) {
                // Walk the product items up to the one for this subscription ID
                for (item in billingConnection.productItems) {
                    if (item.productId == subscriptionId) {
                        break
                    }
                }

                // Default value in case no matching offer is found
                var offerToken = ""

                // Find an offer whose offer ID matches the configured one (none is configured)
                val configuredOfferId: String? = null
                for (offerDetails in offerDetailsList) {
                    val offerId = offerDetails.offerId
                    if (offerId != null && offerId == configuredOfferId) {
                        offerToken = offerDetails.offerToken
                        break
                    }
                }

                // If no matching offer is found, fall back to the last available offerToken
                if (offerToken.isEmpty()) {
                    // Nothing ever matches the null configured offer ID, so this fallback always
                    // runs and buys the last offer in the list; the non-empty check above keeps
                    // size - 1 from being -1.
                    offerToken = offerDetailsList[offerDetailsList.size - 1].offerToken
                }

                // Log the final offerToken for debugging purposes
                Log.d("PurchaseEG", "subscribe: offerToken: $offerToken")

                // Store the purchase details for future reference
                billingConnection.purchasingProductId = subscriptionId
                billingConnection.purchaseType = 2

                // Build the parameters needed for launching the billing flow
                val productDetailsParamsList = listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(offerToken)
                        .build()
                )
                val billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build()

                // Launch the purchase flow using the configured billing params
                val responseCode = billingConnection.billingClient.launchBillingFlow(
                    this,
                    billingFlowParams
                ).responseCode

                when (responseCode) {
                    BillingClient.BillingResponseCode.USER_CANCELED -> {
                        billingConnection.listener?.displayErrorMessage("Request Canceled")
                    }
                    BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> {
                        billingConnection.listener?.displayErrorMessage("Network error.")
                    }
                    BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                        billingConnection.listener?.displayErrorMessage("Billing not supported for type of request")
                    }
                    BillingClient.BillingResponseCode.ERROR -> {
                        billingConnection.listener?.displayErrorMessage("Error completing request")
                    }
                    else -> {
                        // Nothing to do here; just a fallback case
                    }
                }
            }
        }
        // This flag is set on every path, including when billing has no connection or the product
        // details are missing and no purchase screen opened.
        AppOpenManager.getInstance().skipResumeOnce = true
    }


    fun continuousShake(view: View) {
        // One cycle moves to 10, -10, 10, -10, 10 and back to 0 px over 1000 ms, so each step
        // takes about 167 ms; it repeats without end and always begins and ends at rest.
        val animator: ObjectAnimator =
            ObjectAnimator.ofFloat(
                view,
                "translationX",
                0f,
                10f,
                -10f,
                10f,
                -10f,
                10f,
                0f
            )
        animator.setDuration(1000)
        animator.setRepeatCount(ValueAnimator.INFINITE)
        animator.setRepeatMode(ValueAnimator.RESTART)
        animator.start()
        shakeAnimator = animator
    }

    override fun finish() {
        super.finish()
        // Passing 0,0 turns off the exit animation; it has to come after super.finish().
        overridePendingTransition(0,0)
        // The shake runs through an ObjectAnimator, not a view Animation, so clearAnimation does
        // not stop it; onDestroy cancels the animator itself.
        binding.shakingImage.clearAnimation()
    }

    override fun onDestroy() {
        shakeAnimator?.cancel()
        super.onDestroy()
    }
}

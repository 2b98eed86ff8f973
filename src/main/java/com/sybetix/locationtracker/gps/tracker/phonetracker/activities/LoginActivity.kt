package com.sybetix.locationtracker.gps.tracker.phonetracker.activities

import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import app.callbacks.AppCallbacks
import app.circles.CircleViewModel
import app.tracking.ClickHandler
import app.tracking.LocationViewModel
import app.ui2.BaseActivity
import app.ui2.LoginClickListener
import app.ui2.ViewModelLazyInit
import databinding.ActivityLoginBinding

/**
 * The sign-in screen: Google One Tap, then on to the circles (see GroupScreenActionHandler's
 * login result).
 */
class LoginActivity : BaseActivity() {
    val tag = "LoginActivity"
    val logTag = "LoginActivity"

    /**
     * Created on first access without locking, so it must be read from the main thread only; the
     * cast throws unless kind 0 yields a LocationViewModel.
     */
    val viewModel: LocationViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelLazyInit(this, 0).invoke() as LocationViewModel }
    val circleViewModel: CircleViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelLazyInit(this, 1).invoke() as CircleViewModel }

    lateinit var binding: ActivityLoginBinding

    // the One Tap chooser; its result goes to the login result handler
    val oneTapLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), AppCallbacks(this, LOGIN_RESULT))

    /**
     * oneTapLauncher was registered during construction; registerForActivityResult must be called
     * before the activity is started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnSignIn.setOnClickListener(LoginClickListener(this, 1))
        // Without loginTerms in the layout, findViewById returns null and no listener is set.
        binding.root.findViewById<android.view.View>(com.sybetix.locationtracker.gps.tracker.phonetracker.R.id.loginTerms)
            ?.setOnClickListener(ClickHandler(3))
    }

    companion object {
        const val INITIAL_STATE = 0

        // any AppCallbacks kind other than 13/16/18/19/21-24 is the login result
        private const val LOGIN_RESULT = 0
    }
}

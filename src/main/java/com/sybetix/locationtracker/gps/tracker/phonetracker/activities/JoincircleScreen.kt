/*
 * Lets the user join a circle by typing an invite code spread over six input fields, one character
 * position per field. Each field gets a text watcher and a key listener that both receive the
 * field's index and the full ordered field list. The last field's editor action and the three
 * buttons are handed to handler objects. submitCode joins the six fields into one string and
 * either passes it to the circle view model or shows a toast, then hides the keyboard.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.activities

import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.contract.ActivityResultContracts
import app.callbacks.AppCallbacks
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.ui2.BaseActivity
import base.ClickHandler
import ui.CodeKeyListener
import ui.CodeEditorActionListener
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import databinding.ActivityJoinCircleBinding
import tracking.CircleJoinCallback
import app.tracking.ToastUtils
import app.circles.CircleViewModel
import watchers.CodeTextWatcher

class JoincircleScreen : BaseActivity() {
    /**
     * Resolved on first use without locking, so it must only be touched from the main thread.
     */
    private val circleViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<CircleViewModel>()
    }
    lateinit var binding: ActivityJoinCircleBinding
    val tag = "JoincircleScreenTag"
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity reaches the started state.
     */
    val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), AppCallbacks(this, 19))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityJoinCircleBinding.inflate(layoutInflater)
        setContentView(binding.root)

        with(binding) {
            val inputCodeList = listOf(
                inputCode1,
                inputCode2,
                inputCode3,
                inputCode4,
                inputCode5,
                inputCode6
            )
            // The list order is the input order, so index 0 is inputCode1 and index 5 is
            // inputCode6.
            inputCodeList.forEachIndexed { index, editText ->
                editText.addTextChangedListener(
                    CodeTextWatcher(index, inputCodeList, this@JoincircleScreen, 2)
                )
                editText.setOnKeyListener(CodeKeyListener(editText, index, inputCodeList, 1))
            }
            inputCode6.setOnEditorActionListener(CodeEditorActionListener(this@JoincircleScreen, 1))
            btnSubmit.setOnClickListener(ClickHandler(this@JoincircleScreen, 0))
            btnBack.setOnClickListener(ClickHandler(this@JoincircleScreen, 1))
            btnInfo.setOnClickListener(ClickHandler(this@JoincircleScreen, 2))
        }

    }


    fun submitCode() {
        val code = with(binding) {
            listOf(
                inputCode1,
                inputCode2,
                inputCode3,
                inputCode4,
                inputCode5,
                inputCode6
            )
        }
            .map { it.text.toString() }
            .joinToString("") {
                it
            }
        // Five filled fields and one blank one give a length of 5, which shows the toast instead
        // of joining.
        if (code.length > 5) {
            binding.pb.visibility = View.VISIBLE
            circleViewModel.apply {
                // The code is stored on the view model first because joinCircle takes only a
                // callback and no code.
                setInviteCode(code)
                joinCircle(
                    CircleJoinCallback(
                        this@JoincircleScreen,
                        7
                    )
                )
            }
        } else {
            ToastUtils.showMessage(getString(R.string.please_enter_6_digit_code))
        }

        // hide the soft keyboard
        with(getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager) {
            // Runs in both branches, so the keyboard is closed whether or not the join starts.
            hideSoftInputFromWindow(binding.inputCode6.windowToken, 0);
        }
    }
}

/*
 * Lets the user enter a circle invite code in six edit boxes and submit it to join a circle.
 * onCreate binds the views and gives each box a CodeTextWatcher and a CodeKeyListener built with
 * its index and the shared list of boxes. It also sets an editor action on the last box and click
 * listeners of kinds 0 to 2. submitCode joins the box texts in order, and a long enough code shows
 * the progress bar and goes to CircleViewModel.joinCircle with a CircleJoinCallback.
 * resultLauncher is registered while the activity is constructed, so a result from another screen
 * can fill the boxes.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.activities

import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewbinding.ViewBindings
import app.callbacks.AppCallbacks
import circle.CircleBinding
import org.koin.androidx.viewmodel.ext.android.getViewModel
import com.google.android.material.button.MaterialButton
import tracking.CircleJoinCallback
import app.tracking.ToastUtils
import app.ui2.BaseActivity
import ui.CircleClickListener
import ui.CodeEditorActionListener
import ui.CodeKeyListener
import app.circles.CircleViewModel
import watchers.CodeTextWatcher

class JoinCreateCircleScreen : BaseActivity() {
    lateinit var binding: CircleBinding

    /**
     * The CircleViewModel is fetched from Koin on first access. LazyThreadSafetyMode.NONE skips
     * locking, so it should be read only from the main thread.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<CircleViewModel>() }

    val logTag = "JoincreateCircleScreen_Tag"
    val tag: String get() = logTag

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(2131558443, null, false)
        // Id of the required child view being looked up; reported if it is missing
        var missingId = 2131362029
        run {
            val layout = ViewBindings.findChildViewById<View>(view, missingId) as ConstraintLayout? ?: return@run
            missingId = 2131362034
            val appCompatButton = ViewBindings.findChildViewById<View>(view, missingId) as AppCompatButton? ?: return@run
            missingId = 2131362035
            val materialButton = ViewBindings.findChildViewById<View>(view, missingId) as MaterialButton? ?: return@run
            missingId = 2131362050
            ViewBindings.findChildViewById<View>(view, missingId) as CardView? ?: return@run
            missingId = 2131362407
            ViewBindings.findChildViewById<View>(view, missingId) as ImageView? ?: return@run
            missingId = 2131362424
            ViewBindings.findChildViewById<View>(view, missingId) as LinearLayout? ?: return@run
            // The root cast sits among the lookups, so a root of the wrong type throws
            // ClassCastException before the later views are checked.
            val root = view as ConstraintLayout
            missingId = 2131362685
            val progressBar = ViewBindings.findChildViewById<View>(view, missingId) as ProgressBar? ?: return@run
            missingId = 2131362907
            val code1 = ViewBindings.findChildViewById<View>(view, missingId) as AppCompatEditText? ?: return@run
            missingId = 2131362908
            val code2 = ViewBindings.findChildViewById<View>(view, missingId) as AppCompatEditText? ?: return@run
            missingId = 2131362909
            val code3 = ViewBindings.findChildViewById<View>(view, missingId) as AppCompatEditText? ?: return@run
            missingId = 2131362910
            val code4 = ViewBindings.findChildViewById<View>(view, missingId) as AppCompatEditText? ?: return@run
            missingId = 2131362911
            val code5 = ViewBindings.findChildViewById<View>(view, missingId) as AppCompatEditText? ?: return@run
            missingId = 2131362912
            val code6 = ViewBindings.findChildViewById<View>(view, missingId) as AppCompatEditText? ?: return@run
            missingId = 2131362950
            ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: return@run
            missingId = 2131362928
            ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: return@run
            missingId = 2131362954
            ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: return@run
            missingId = 2131362937
            ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: return@run
            missingId = 2131362941
            ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: return@run
            missingId = 2131362944
            ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: return@run
            missingId = 2131362977
            val childView = ViewBindings.findChildViewById<View>(view, missingId) ?: return@run

            binding = CircleBinding(
                root, layout, appCompatButton, materialButton, progressBar,
                code1, code2, code3, code4, code5, code6, childView
            )
            setContentView(root)

            // The order of this list sets each box's index and must match the join order in
            // submitCode.
            val codeList = listOf(binding.code1, binding.code2, binding.code3, binding.code4, binding.code5, binding.code6)
            var index = 0
            for (textBox in codeList.iterator()) {
                // The also call yields the current value and then increments it, so code1 gets 0
                // and code6 gets 5.
                val currentIndex = index.also { index = it + 1 }
                textBox.addTextChangedListener(CodeTextWatcher(currentIndex, codeList, this, 1))
                textBox.setOnKeyListener(CodeKeyListener(textBox, currentIndex, codeList, 0))
            }

            // Only the sixth box handles the keyboard's editor action.
            binding.code6.setOnEditorActionListener(
                CodeEditorActionListener(
                    this,
                    0
                )
            )

            // The action button, the layout and appCompatButton share CircleClickListener, told
            // apart by kinds 0, 1 and 2.
            binding.actionButton.setOnClickListener(
                CircleClickListener(
                    this,
                    0
                )
            )
            binding.layout.setOnClickListener(
                CircleClickListener(
                    this,
                    1
                )
            )

            binding.appCompatButton.setOnClickListener(
                CircleClickListener(
                    this,
                    2
                )
            )
            return
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    fun submitCode() {
        // Empty boxes add nothing, so the length of the result is the total number of characters
        // entered.
        val code: String = listOf(
            binding.code1,
            binding.code2,
            binding.code3,
            binding.code4,
            binding.code5,
            binding.code6
        ).joinToString("") { it.text.toString() }

        // Only the total length is checked: any six or more characters pass, while a
        // five-character total such as "AB12C" shows the toast.
        if (code.length > 5) {
            // The progress bar is not hidden again in this method.
            binding.progressBar.visibility = View.VISIBLE
            // joinCircle receives only the callback, so the code has to be stored in the view
            // model first.
            viewModel.setInviteCode(code)

            viewModel.joinCircle(CircleJoinCallback(this, 6))

        } else {
            ToastUtils.show(getString(2131952089))
        }

        // The keyboard is hidden on both paths, using code6's window token with no flags.
        val inputMethodManager =
            (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
        inputMethodManager.hideSoftInputFromWindow(
            binding.code6.windowToken,
            0
        )
    }

    /**
     * Registering in a property initializer happens before the activity starts, which the Activity
     * Result API requires. A scanned code fills the six boxes (AppCallbacks kind 18).
     */
    val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), AppCallbacks(this, 18)
    )
}

/*
 * Inflates a form layout, checks that every required child view is present, and builds a
 * CircleFormBinding from the root, the button, the text field and the progress bar. Once that view
 * is shown, it starts CircleNameCollector's collectUserData in the activity's lifecycle scope and
 * attaches a ScreenClickListener to the binding's first view, which is the button. If any required
 * view is missing, onCreate throws a NullPointerException that names the resource instead of
 * continuing with a partial layout.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.activities

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import android.view.View
import androidx.viewbinding.ViewBindings
import app.ui2.BaseActivity
import app.ui2.CircleNameCollector
import bindings.CircleFormBinding
import common.ScreenClickListener
import kotlinx.coroutines.launch
import providers.ViewModelInitializer

class CircleNameActivity : BaseActivity() {

    companion object {
        private const val DEFAULT_FLAG = 0
    }

    lateinit var binding: CircleFormBinding

    private val lazyViewModel by lazy(LazyThreadSafetyMode.NONE, ViewModelInitializer(this, 22))
    val logTag = "CirclenameActivity_Tag"

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val view = layoutInflater.inflate(2131558433, null, false)
        // Required child views are looked up in turn; the id of the first missing one is reported.
        var missingId = 2131362021
        // Each failed lookup leaves the labelled block through return@lookup while missingId still
        // holds the id that failed, so control falls through to the throw below.
        run lookup@{
            val button = ViewBindings.findChildViewById<View>(view, 2131362021) as AppCompatButton? ?: return@lookup
            missingId = 2131362216
            val text = ViewBindings.findChildViewById<View>(view, 2131362216) as EditText? ?: return@lookup
            missingId = 2131362393
            // This image view and the two text views below are checked for presence but are not
            // kept or passed to the binding.
            ViewBindings.findChildViewById<View>(view, 2131362393) as ImageView? ?: return@lookup
            // The root is cast to ConstraintLayout, so a layout with a different root type fails
            // here with a ClassCastException rather than the missing-view error.
            val layout = view as ConstraintLayout
            missingId = 2131362686
            val bar = ViewBindings.findChildViewById<View>(view, 2131362686) as ProgressBar? ?: return@lookup
            missingId = 2131362928
            ViewBindings.findChildViewById<View>(view, 2131362928) as TextView? ?: return@lookup
            missingId = 2131362944
            ViewBindings.findChildViewById<View>(view, 2131362944) as TextView? ?: return@lookup

            // The binding is built only after every lookup has succeeded, so the lateinit field is
            // never read while unset on this path.
            binding = CircleFormBinding(layout, button, text, bar, 18)
            setContentView(binding.root)
            // lifecycleScope cancels this coroutine when the activity is destroyed, so the
            // collection does not outlive the screen.
            lifecycleScope.launch { CircleNameCollector(this@CircleNameActivity).collectUserData() }
            with(binding) {
                (first as AppCompatButton).setOnClickListener(ScreenClickListener(this@CircleNameActivity, 7))
            }
            // Returning here skips the throw that is reached only when a lookup fails.
            return
        }
        // getResourceName gives the package:type/entry form, which makes the exception message
        // readable.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}

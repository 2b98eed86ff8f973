/*
 * Inflates the exit screen, checks that each required child view exists with the expected type,
 * and builds ExitScreenBinding from the root and three of those views before showing it. The
 * lookups run in a fixed order inside a run block, and the first one that fails jumps out of the
 * block. The exception after the block then names the id held in missingId at that moment. Once
 * bound, the two buttons get ExitClickListener kinds 0 and 1, and back presses go to
 * BackPressCallback kind 0.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.activities

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import delegate.ExitScreenBinding
import app.ui2.BackPressCallback
import app.ui2.ExitClickListener

class ExitActivity : AppCompatActivity() {

    /**
     * Assigned only after every lookup succeeds, so reading it before onCreate finishes throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ExitScreenBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(2131558438, null, false)
        // Id of the required child view being looked up; reported if it is missing
        var missingId = 2131362256
        run {
            // A lookup whose result is discarded still checks that the view is present; a view of
            // the wrong type makes the as-cast throw ClassCastException instead of reaching the
            // missing-view report.
            ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: return@run
            missingId = 2131362257
            val childView = ViewBindings.findChildViewById<View>(view, missingId) ?: return@run
            missingId = 2131362335
            ViewBindings.findChildViewById<View>(view, missingId) as Guideline? ?: return@run
            missingId = 2131362389
            ViewBindings.findChildViewById<View>(view, missingId) as RecyclerView? ?: return@run
            missingId = 2131362591
            val materialButton = ViewBindings.findChildViewById<View>(view, missingId) as MaterialButton? ?: return@run
            missingId = 2131363006
            val appCompatButton = ViewBindings.findChildViewById<View>(view, missingId) as AppCompatButton? ?: return@run

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            val root = view as ConstraintLayout
            binding = ExitScreenBinding(root, childView, materialButton, appCompatButton)
            setContentView(root)

            binding.appCompatButton.setOnClickListener(ExitClickListener(this, 0))
            binding.materialButton.setOnClickListener(ExitClickListener(this, 1))

            val callback = BackPressCallback(this, 0)
            // Registering with the activity as lifecycle owner makes the dispatcher remove the
            // callback when the activity is destroyed.
            onBackPressedDispatcher.addCallback(this, callback)
            // Returning here skips the missing-view exception after the block.
            return
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}

/*
 * Inflates the place dialog's layout and finds its got-it text as the binding is built. The
 * constructor is private, so inflate is the only way to get one.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.sybetix.locationtracker.gps.tracker.phonetracker.R

/** View binding of the place dialog (layout custom_dialog_box). */
class CustomDialogBoxBinding private constructor(val root: View) {
    /**
     * A missing id makes requireViewById throw here, so the field is never null.
     */
    val gotItTextView: TextView = ViewCompat.requireViewById(root, R.id.got_it_text)

    companion object {
        // The layout is inflated with no parent, so the root element's layout_width and
        // layout_height are not turned into layout params.
        @JvmStatic
        fun inflate(inflater: LayoutInflater): CustomDialogBoxBinding =
            CustomDialogBoxBinding(inflater.inflate(R.layout.custom_dialog_box, null, false))
    }
}

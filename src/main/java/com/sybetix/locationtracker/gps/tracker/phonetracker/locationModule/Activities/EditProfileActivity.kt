/*
 * Builds the profile-editing screen. Required views are checked, packed into the same positional
 * binding class used for contacts, and shown. After the content is set, a coroutine tied to the
 * activity's lifecycle is started, and two buttons and the back card get click handlers from one
 * listener class, each built with this activity and a different integer.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.locationModule.Activities

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.firebase.installations.ContactsLayoutBinding
import androidx.viewbinding.ViewBindings
import android.view.View
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import de.hdodenhof.circleimageview.CircleImageView
import app.scan.handlers.EditProfileClickListener
import app.scan.handlers.EditProfileLaunchCoroutine
import kotlinx.coroutines.launch
import app.ui2.BaseActivity

class EditProfileActivity : BaseActivity() {

    /**
     * Log tag, exposed read-only through tag.
     */
    private val TAG = "EditProfileActivity_TAG"
    val tag: String get() = TAG
    lateinit var binding: ContactsLayoutBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(2131558437, null, false)

        // Reports a required child view that the inflated layout lacks
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each lookup throws through missingView when its view is absent, naming the resource.
        val backCard = ViewBindings.findChildViewById<View>(view, 2131361988) as CardView? ?: missingView(2131361988)
        val profileImage = ViewBindings.findChildViewById<View>(view, 2131362144) as CircleImageView? ?: missingView(2131362144)
        val firstInput = ViewBindings.findChildViewById<View>(view, 2131362227) as TextInputEditText? ?: missingView(2131362227)
        // The unassigned lookups here and below are presence checks only; their views are not put
        // into the binding.
        ViewBindings.findChildViewById<View>(view, 2131362228) as TextInputLayout? ?: missingView(2131362228)
        val secondInput = ViewBindings.findChildViewById<View>(view, 2131362275) as TextInputEditText? ?: missingView(2131362275)
        ViewBindings.findChildViewById<View>(view, 2131362276) as TextInputLayout? ?: missingView(2131362276)
        ViewBindings.findChildViewById<View>(view, 2131362338) as TextView? ?: missingView(2131362338)
        val thirdInput = ViewBindings.findChildViewById<View>(view, 2131362418) as TextInputEditText? ?: missingView(2131362418)
        ViewBindings.findChildViewById<View>(view, 2131362419) as TextInputLayout? ?: missingView(2131362419)
        ViewBindings.findChildViewById<View>(view, 2131362650) as TextInputEditText? ?: missingView(2131362650)
        ViewBindings.findChildViewById<View>(view, 2131362651) as TextInputLayout? ?: missingView(2131362651)
        val firstButton = ViewBindings.findChildViewById<View>(view, 2131362723) as Button? ?: missingView(2131362723)
        val secondButton = ViewBindings.findChildViewById<View>(view, 2131362724) as Button? ?: missingView(2131362724)
        // Argument order fixes the positions: first is the back card, and sixth and seventh are
        // the two buttons. The casts used for the listeners must match this order.
        binding = ContactsLayoutBinding(
            view as ConstraintLayout, backCard, profileImage, firstInput, secondInput, thirdInput, firstButton, secondButton
        )
        setContentView(binding.root as ConstraintLayout)


        // lifecycleScope cancels the coroutine when the activity is destroyed. Because it
        // dispatches on Main.immediate, the block can start running before launch returns, and so
        // before the click listeners are attached; binding is already assigned by then.
        lifecycleScope.launch(block = EditProfileLaunchCoroutine(this@EditProfileActivity, null))

        (binding.seventh as Button).setOnClickListener(EditProfileClickListener(this@EditProfileActivity,0))
        (binding.sixth as Button).setOnClickListener(EditProfileClickListener(this@EditProfileActivity,1))
        (binding.first as CardView).setOnClickListener(EditProfileClickListener(this@EditProfileActivity,2))
    }

}

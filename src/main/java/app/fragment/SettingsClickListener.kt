/*
 * A single click listener picks its action from the integer `type` given at construction and
 * ignores which view was clicked. Values 0 to 12 open a screen, start a share, email or browser
 * intent, or show a dialog, and any other value asks the user to log in. The owning
 * SettingsFragment supplies the context, inflater, preferences, child fragment manager and the
 * actions openPremium, restartLocationService and sendRequest, so the listener keeps no state of
 * its own. Branches 3 to 8 call requireContext(), while branches 1, 2 and the fallback check the
 * context for null and do nothing without it.
 */
package app.fragment

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import androidx.viewbinding.ViewBindings
import app.common.LoginPromptListener
import app.delegate.RatingBinding
import app.interval.UpdateIntervalDialog
import app.sos.ui.ActionClickListener
import app.prisabex.DialogDismissListener
import com.google.android.material.card.MaterialCardView
import com.google.android.material.divider.MaterialDivider
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.LanguagesActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.locationModule.Activities.EditProfileActivity

class SettingsClickListener(
    private val owner: SettingsFragment,
    private val type: Int
) : View.OnClickListener {

    /**
     * The parameter is named `it` but is never read, so two views built with the same type behave
     * alike.
     */
    override fun onClick(it: View) {
        when (type) {
            0 ->
                owner.openPremium()

            1 ->
                this.owner.context?.let { it ->
                    (owner).startActivity(
                        Intent(
                            it,
                            EditProfileActivity::class.java
                        )
                    )
                }

            2 ->
                this.owner.context?.let { it ->
                    (owner).startActivity(
                        Intent(
                            it,
                            EditProfileActivity::class.java
                        )
                    )
                }

            3 -> {
                val ctx = (owner).requireContext()
                // runCatching turns a failed start, such as ActivityNotFoundException when no app
                // handles plain-text ACTION_SEND, into a printed stack trace instead of a crash.
                // No chooser is built, so the system decides how to pick the target app.
                runCatching {
                    val intent = Intent()
                    intent.action = Intent.ACTION_SEND
                    intent.putExtra(
                        Intent.EXTRA_TEXT,
                        "Enjoy the Phone Tracker App.: https://play.google.com/store/apps/details?id=com.sybetix.locationtracker.gps.tracker.phonetrackerapp"
                    )
                    intent.type = "text/plain"
                    ctx.startActivity(intent)
                }.exceptionOrNull()?.printStackTrace()
            }

            4 -> {
                val ctx = (owner).requireContext()
                // Gives a subject such as "Feed back " followed by the app_name string.
                val shareBody = "Feed back ${ctx.getString(R.string.app_name)}"
                val feedbackIntent = Intent(Intent.ACTION_SENDTO)
                // The first attempt sends to the feedback address with a subject only. Any
                // exception from it moves to a second mailto intent that adds a body and goes
                // through a chooser. Only ActivityNotFoundException is caught around that second
                // start, and it ends in a short toast.
                try {
                    feedbackIntent.data = Uri.parse("mailto:feedback@mail.example") //Email Id
                    feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody)
                    ctx.startActivity(feedbackIntent)
                } catch (e: Exception) {
                    val emailIntent = Intent(Intent.ACTION_SENDTO)
                    emailIntent.data =
                        Uri.parse("mailto:developer@mail.example")
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody)
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "Please share your feedback")
                    try {
                        ctx.startActivity(
                            Intent.createChooser(
                                emailIntent,
                                "Send email using..."
                            )
                        )
                    } catch (ex: ActivityNotFoundException) {
                        Toast.makeText(
                            ctx,
                            "No email clients installed.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
            5 -> {
                val ctx = (owner).requireContext()
                // Opens the policy page in whatever app handles ACTION_VIEW for that URI. A
                // failure is printed, not thrown.
                runCatching {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://policy.example/privacy")
                    )
                    ctx.startActivity(intent)
                }.exceptionOrNull()?.printStackTrace()
            }
            6 -> {
                val ctx = (owner).requireContext()
                // The result of runCatching is dropped here, so a failed start is silent, with no
                // stack trace as in branches 3 and 5.
                runCatching {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/search?q=%22Example%20Developer%22&c=apps&hl=en")
                    )
                    ctx.startActivity(intent)
                }
            }
            7 -> {
                // A null parent with attachToRoot false leaves the view detached. The dialog then
                // takes it as its content.
                val view =
                    (owner).layoutInflater.inflate(R.layout.dialog_for_rating_app, null, false)
                // Every required child is looked up in turn; a missing one ends in the throw below
                var id = 2131362063
                run bind@{
                    if ((ViewBindings.findChildViewById<View>(view, id) as MaterialCardView?) == null) return@bind
                    id = 2131362191
                    if ((ViewBindings.findChildViewById<View>(view, id) as MaterialDivider?) == null) return@bind
                    id = 2131362192
                    if ((ViewBindings.findChildViewById<View>(view, id) as MaterialDivider?) == null) return@bind
                    id = 2131362194
                    if ((ViewBindings.findChildViewById<View>(view, id) as MaterialDivider?) == null) return@bind
                    id = 2131362697
                    if ((ViewBindings.findChildViewById<View>(view, id) as ImageView?) == null) return@bind
                    // Only the rating bar, the later button and the submit button are kept for the
                    // binding. The other lookups only check that the view exists.
                    id = R.id.change_rating_bar
                    val ratingBar = ViewBindings.findChildViewById<View>(view, id) as RatingBar? ?: return@bind
                    id = R.id.do_nothing_btn_for_rating
                    val laterButton = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@bind
                    id = 2131362951
                    if ((ViewBindings.findChildViewById<View>(view, id) as TextView?) == null) return@bind
                    id = 2131362952
                    if ((ViewBindings.findChildViewById<View>(view, id) as TextView?) == null) return@bind
                    id = R.id.submit_rating_btn
                    val submitButton = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@bind

                    // The root is cast to RelativeLayout, so a layout with another root type
                    // throws ClassCastException here.
                    val ratingBinding = RatingBinding(
                        view as RelativeLayout,
                        ratingBar,
                        laterButton,
                        submitButton
                    )
                    val dialog = Dialog((owner).requireContext())
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    // Back presses and taps outside do not close this dialog. The dialog is handed
                    // to both button listeners below.
                    dialog.setCancelable(false)
                    dialog.setContentView(view)
                    val window = dialog.window!!
                    window.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    // Colour 0 is fully transparent ARGB, so only the layout's own card background
                    // shows around the content.
                    window.setBackgroundDrawable(ColorDrawable(0))
                    window.setGravity(Gravity.CENTER)
                    dialog.show()


                    // With indicator mode off, the user can drag the bar to change its value.
                    ratingBinding.changeRatingBar.setIsIndicator(false)
                    val preferences = (owner).preferences
                    val sharedPreferences: SharedPreferences =
                        preferences.context.getSharedPreferences(
                            "Smart Location",
                            Context.MODE_PRIVATE
                        )
                    // When nothing has been saved under this key, the bar starts at the default of
                    // 1.0, one star.
                    val savedRating: Float =
                        sharedPreferences.getFloat("existed_rating_applied_pref_key", 1.0F)
                    ratingBinding.changeRatingBar.rating = savedRating
                    // The submit listener gets the binding, the fragment, the dialog and code 1.
                    // The later button gets only the dialog, also with code 1.
                    ratingBinding.submit_rating_btn.setOnClickListener(
                        ActionClickListener(
                            ratingBinding,
                            owner,
                            dialog,
                            1
                        )
                    )
                    ratingBinding.do_nothing_btn_for_rating.setOnClickListener(DialogDismissListener(dialog, 1))
                    // Returns from onClick itself, not just from the run block, so the throw below
                    // is reached only when a lookup returned null.
                    return
                }
                // The message names the last id assigned, which is the view that was missing.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            8 ->
                (owner).startActivity(
                    Intent(
                        (owner).requireContext(),
                        LanguagesActivity::class.java
                    ).putExtra("isFromSettings", true)
                )

            9 -> {
                val intervalDialog = UpdateIntervalDialog()
                // The callback is set before show(), so it is in place by the time the dialog can
                // call it. Showing through childFragmentManager ties the dialog to the settings
                // fragment.
                intervalDialog.callback = { owner.restartLocationService() }
                intervalDialog.show((owner).childFragmentManager, "UpdateIntervalDialog")
            }
            10 -> {
                val intervalDialog = UpdateIntervalDialog()
                intervalDialog.callback = { owner.restartLocationService() }
                intervalDialog.show((owner).childFragmentManager, "UpdateIntervalDialog")
            }
            11 -> {
                owner.openPremium()

            }


            12 -> {
                // Passes the location permission rationale string to the fragment's sendRequest.
                owner.sendRequest(owner.getString(R.string.permission_location_rationale))
            }

            else ->
                this.owner.context?.let {
                    // Reached for any type outside 0 to 12. The negative button has a null
                    // listener, which only dismisses the alert. The positive button hands the
                    // fragment to LoginPromptListener with code 2.
                    AlertDialogBuilder(it).apply {
                        setTitle((owner).getString(R.string.log_in))
                        setMessage((owner).getString(R.string.plz_login_first))
                        setPositiveButton((owner).getString(R.string.login), LoginPromptListener(owner, 2)
                        )
                        setNegativeButton((owner).getString(R.string.later), null)
                    }.create().show()
                }
        }
    }
}

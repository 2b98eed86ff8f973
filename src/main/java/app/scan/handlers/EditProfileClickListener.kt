/*
 * Handles clicks on the edit-profile screen by the type chosen at construction: 0 closes the
 * activity, any unlisted type logs and then closes it, and 1 validates the name and email fields
 * and saves the profile. The save launches a coroutine on the activity's lifecycle scope that gets
 * AccountService from Koin. It then shows a snackbar and posts a DelayedTask with code 29 on a
 * Handler to run two seconds later.
 */
package app.scan.handlers

import android.os.Handler
import android.view.View
import com.google.firebase.auth.FirebaseAuth
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import com.sybetix.locationtracker.gps.tracker.phonetracker.ModelClasses.UserProfile
import com.sybetix.locationtracker.gps.tracker.phonetracker.locationModule.Activities.EditProfileActivity
import tasks.DelayedTask
import timber.log.Timber
import com.google.android.material.snackbar.Snackbar
import androidx.lifecycle.lifecycleScope
import app.tracking.AccountService
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent

class EditProfileClickListener(
    val activity: EditProfileActivity,
    val type: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                activity.finish()
            }
            1 -> {
                // Tag every tracker on this thread with the screen name
                Timber.tag("ActivityEditProfile").d("save clicked")
                // Fields are checked in the order first name, last name, email, and only the first
                // empty one gets the error, so a form with all three empty marks only the first
                // name.
                if (activity.binding.firstNameInput.text.toString().length == 0) {
                    activity.binding.firstNameInput.error = activity.getString(2131951808)
                } else if (activity.binding.lastNameInput.text.toString().length == 0) {
                    activity.binding.lastNameInput.error = activity.getString(2131951808)
                } else if (activity.binding.emailInput.text.toString().length == 0) {
                    activity.binding.emailInput.error = activity.getString(2131951808)
                } else {
                    // With no signed-in user the click does nothing and shows no message.
                    val user = FirebaseAuth.getInstance().currentUser
                    if (user != null) {
                        val email: String = activity.binding.emailInput.text.toString()
                        val firstname: String = activity.binding.firstNameInput.text.toString()
                        val lastname: String = activity.binding.lastNameInput.text.toString()
                        // For example, Ann and Lee give the full name "Ann Lee".
                        val fullname = "$firstname $lastname"
                        val profile = UserProfile(
                            fullname,
                            email,
                            user.uid,
                            null,
                            firstname,
                            lastname
                        )
                        // Written to users/{uid} through the account service.
                        activity.lifecycleScope.launch {
                            // If the activity's lifecycle ends before the save completes, this
                            // coroutine is cancelled along with the lifecycle scope.
                            KoinJavaComponent.get<AccountService>(AccountService::class.java).saveProfile(profile)
                        }
                        // The snackbar and delayed task run as soon as launch returns, without
                        // waiting for saveProfile to finish.
                        Snackbar.make(
                            activity.binding.rootLayout, activity.getString(R.string.your_profile_is_updated),
                            Snackbar.LENGTH_SHORT
                        ).show()
                        // The 2000 ms delay leaves time for the snackbar to show before
                        // DelayedTask acts on the activity with code 29.
                        Handler().postDelayed(
                            DelayedTask(
                                activity,
                                29
                            ),
                            2000
                        )
                    }
                }
            }
            else -> {
                Timber.tag("ActivityEditProfile").d("back clicked")
                activity.finish()
            }
        }
    }
}

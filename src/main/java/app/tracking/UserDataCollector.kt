/*
 * One flow collector serves many screens and view models, and kind decides how each value is cast
 * and where it goes. Most kinds copy a user model, circle list or location into a view-model field
 * or into views. Only kind 0 switches to the main dispatcher; the others run in the collecting
 * coroutine's context. Unmatched kinds keep the first value in a shared reference and abort the
 * flow. The suppression lets the file throw the internal AbortFlowException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.tracking

import android.location.Location
import android.util.Log
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.circles.CircleViewModel
import app.circles.MapViewModel
import app.circles.TrackingViewModel
import app.fragment.SettingsFragment
import app.location.LocationUpdatesViewModel
import com.bumptech.glide.Glide
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.textfield.TextInputEditText
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.CircleNameActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.MainActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.WelcomeActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.locationModule.Activities.EditProfileActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Circle
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.UserModel
import de.hdodenhof.circleimageview.CircleImageView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

public final class UserDataCollector(@JvmField public val target: Any, @JvmField public val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val circles = value as List<Circle>
                // Switching to Main lets the adapter be updated even when the flow emits on a
                // background thread.
                withContext(Dispatchers.Main) {
                    (target as CircleFragment).adapter.value?.setItems(circles)
                }
            }
            1 -> {
                val data = value as UserModel?
                (target as LocationViewModel).let { viewModel ->
                    viewModel.commandFlow.value = data
                    // The command flow and currentUser receive the same value, including null.
                    viewModel.currentUser = data
                }
            }
            // Kind 2 (a stored-state holder) has no collector in the app.
            2 -> {}
            3 -> {
                val userInfo = value as UserModel?
                (target as CircleNameActivity).let { activity ->
                    if (userInfo != null) {
                        // Takes a non-blank username as is; otherwise it joins the trimmed,
                        // non-blank first and last names with a dash, then cuts the result to 15
                        // characters. Example: blank username, first " Ab ", last
                        // "Cdefghijklmnopq" gives "Ab-Cdefghijklmnopq" (18 chars), cut to
                        // "Ab-Cdefghijklmn".
                        val initialName = (userInfo.username?.takeUnless { it.isBlank() } ?: listOf(
                            userInfo.firstName?.trim().orEmpty(),
                            userInfo.lastName?.trim().orEmpty()
                        ).filter(String::isNotBlank).joinToString("-")).take(15)
                        (activity.binding.nameInput as EditText).setText(initialName)
                    }
                    // This log line runs even for a null user and prints null.
                    Log.d(activity.logTag, "Loggined UserInfo here....${userInfo?.firstName}")
                }
            }
            4 -> {
                val loc = value as Location?
                (target as MainActivity).let { main ->
                    if (loc != null) {
                        Log.d(main.logTag, "update location is Latitude = ${loc!!.latitude} & longitude = ${loc.longitude} & Speed: ${loc.speed} m/s")
                    }
                }
            }
            5 -> {
                val u = value as UserModel?
                (target as WelcomeActivity).userModel = u
            }
            6 -> {
                val circles = value as List<Circle>?
                (target as CircleViewModel).circles.value = circles
            }
            // A null user is stored as is.
            7 -> (target as TrackingViewModel).userState.value = value as UserModel?
            8 -> {
                // A null user returns from emit for this value only; the collection continues.
                val data = value as UserModel? ?: return
                // The position changes only when both coordinates are present; update applies the
                // copy to the current state atomically.
                if (data.latitude != null && data.longitude != null) (target as MapViewModel).uiState.update { it.copy(selectedLatLng = LatLng(data.latitude!!, data.longitude!!)) }
            }
            9 -> {
                (value as UserModel?)?.let { data ->
                    val binding = (target as EditProfileActivity).binding
                    (binding.firstNameInput as TextInputEditText).setText(data.firstName)
                    (binding.lastNameInput as TextInputEditText).setText(data.lastName)
                    (binding.emailInput as TextInputEditText).setText(data.email)
                    Glide.with(binding.root as ConstraintLayout).load(data.profileImage).centerCrop().placeholder(2131231369).into(binding.profileImage as CircleImageView) //for loading image by using glide lib
                    Log.d(target.tag, "use data is loaded --> ${data.username}")
                }
            }
            10 -> {
                // This cast is non-null, so a null location throws here, unlike the nullable
                // kinds.
                val location = value as Location
                (target as LocationUpdatesViewModel).locationData.value = location
                // trimIndent drops the blank first and last lines and the common indent, giving
                // three lines: "Location update: <time>", "Accuracy: <accuracy>", "Provider:
                // <provider>".
                Log.d("PerfMonitor", "\n            Location update: ${location.time}\n            Accuracy: ${location.accuracy}\n            Provider: ${location.provider}\n        ".trimIndent())
            }
            11 -> {
                (value as UserModel?)?.let { data ->
                    (target as SettingsFragment).let { fragment ->
                        (fragment.binding.usernameText as TextView).text = data.username
                        Glide.with(fragment.binding.root as ConstraintLayout).load(data.profileImage).centerCrop().placeholder(2131231369).into(fragment.binding.profileImage as CircleImageView) //for loading image by using glide lib
                        (fragment.binding.emailText as TextView).text = data.email
                        (fragment.binding.addressText as TextView).text = data.address
                        (fragment.binding.phoneText as TextView).text = data.phoneNumber
                        (fragment.binding.deviceNameText as TextView).text = data.deviceName
                        (fragment.binding.deviceTypeText as TextView).text = data.deviceType
                    }
                }
            }
            else -> {
                // Keeps the first emitted value and stops the collection
                (target as Ref.ObjectRef<Any?>).element = value
                // AbortFlowException is a CancellationException, so collect ends by throwing
                // rather than returning normally.
                throw AbortFlowException(this)
            }
        }
    }
}

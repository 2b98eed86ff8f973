package app.tracking

import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.SetOptions
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.UserModel

/**
 * Handles the FCM token request, then writes the signed-in user's profile and device details to
 * docRef, either creating the document for a new user or refreshing an existing one.
 */
class UserTokenListener(
    private val owner: AccountService,
    private val user: FirebaseUser,
    private val isNewUser: Boolean,
    private val snapshot: DocumentSnapshot,
    private val uid: String,
    private val docRef: DocumentReference,
    private val callback: (Boolean, String) -> Any?
): OnCompleteListener<String?> {
    override fun onComplete(task: Task<String?>) {
        val context = owner.context
        if (task.isSuccessful) {
            // A null token becomes "", so the write still happens with an empty fcmToken.
            val newToken = task.result ?: ""
            Log.d("FCMTOKEN", "New Token: $newToken")

            // Collect device info
            val deviceName = Build.MODEL ?: "Unknown"
            val configuration = context.resources.configuration
            // 600dp smallest width is the usual tablet cut-off, and smallest width does not change
            // with rotation.
            val deviceType = if (configuration.smallestScreenWidthDp >= 600) "Tablet" else "Phone"
            val battery = try {
                // A null receiver just returns the sticky ACTION_BATTERY_CHANGED intent, so
                // nothing is registered and nothing needs unregistering.
                val batteryStatus: Intent? = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                val level = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
                val scale = batteryStatus?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
                // Converts to a percentage, e.g. level 45 and scale 50 give 90.0. If either extra
                // is missing, the result is 0.0.
                if (level == -1 || scale == -1) 0.0 else level * 100.0 / scale
            } catch (e: Exception) {
                0.0
            }

            // Split displayName into first and last name
            val displayName = user.displayName
            var firstName: String?
            var lastName: String?
            if (!displayName.isNullOrEmpty()) {
                try {
                    // Splits on single spaces. The first token is the first name and the rest are
                    // rejoined, so "Ana Maria Lopez" gives "Ana" and "Maria Lopez".
                    val parts = displayName.trim().split(" ")
                    if (parts.isEmpty()) {
                        firstName = null
                        lastName = null
                    } else if (parts.size == 1) {
                        firstName = parts[0]
                        lastName = null
                    } else {
                        firstName = parts.first()
                        lastName = parts.drop(1).joinToString(" ")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    firstName = null
                    lastName = null
                }
            } else {
                firstName = null
                lastName = null
            }

            // Profile image URL
            val profileImageUrl = user.photoUrl?.toString() ?: ""
            val username = user.displayName

            // Generate circleCode for a new user
            val circleCode = if (isNewUser) {
                (1..6).map { RandomIds.ALPHANUMERIC[RandomIds.random.nextInt(62)] }.joinToString("")
            } else {
                // For an existing user, the code already stored on the document is kept. A missing or
                // non-String value gives "".
                snapshot.get("circleCode") as? String ?: ""
            }

            // Google sign-in gives no phone number; the field stays empty until the profile sets it.
            val phoneNumber: String? = null
            val isEmailVerified = user.isEmailVerified

            // The original joiningDate is kept for an existing user. Only a Long is accepted, and any
            // other type becomes 0.
            val joiningDate = if (isNewUser) System.currentTimeMillis() else snapshot.get("joiningDate") as? Long ?: 0L
            val lastSigninDate = System.currentTimeMillis()


            val userData = UserModel(
                userID = uid,
                username = username, // username
                circleCode = circleCode, // circle code
                phoneNumber = phoneNumber, // phone number
                firstName = firstName, // first name
                lastName = lastName, // last name
                email = user.email, // email
                profileImage = profileImageUrl, // profile image URL
                batterylevel = battery, // battery level
                deviceName = deviceName, // device info
                deviceType = deviceType,
                joiningDate = joiningDate,
                lastSigninDate = lastSigninDate,
                fcmToken = newToken, // FCM token
                firebaseToken = uid, // Firebase token
                providerId = user.providerId, // provider id
                isAnonymous = user.isAnonymous, // anonymous status
                isEmailVerified = isEmailVerified // email verification
            )

            // Creating merges the whole model into the document. Otherwise Firestore update
            // touches only the listed fields, and it fails if the document does not exist. Nulls
            // are filtered out so stored values are not cleared.
            if (isNewUser) {
                // Full write for a new user
                docRef.set(userData, SetOptions.merge())
                    .addOnCompleteListener(CallbackListener(owner, callback, false))
            } else {
                // Partial update of the non-null fields only
                val updates = mapOf(
                    "username" to userData.username,
                    "firstName" to userData.firstName,
                    "lastName" to userData.lastName,
                    "email" to userData.email,
                    "profileImage" to userData.profileImage,
                    "firebaseToken" to userData.firebaseToken,
                    "fcmToken" to userData.fcmToken,
                    "phoneNumber" to userData.phoneNumber,
                    "providerId" to userData.providerId,
                    "emailVerified" to userData.isEmailVerified,
                    "anonymous" to userData.isAnonymous,
                    "deviceName" to userData.deviceName,     // Update device name
                    "deviceType" to userData.deviceType,     // Update device type
                    "batterylevel" to userData.batterylevel, // Update battery
                    "lastSigninDate" to userData.lastSigninDate
                ).filterValues { it != null }

                docRef.update(updates)
                    .addOnCompleteListener(CallbackListener(owner, callback, true))
            }
        } else {
            // On failure nothing is written and the callback is never invoked.
            Log.e("FCMTOKEN", "Token request failed", task.exception)
        }
    }
}

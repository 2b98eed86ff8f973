package settings

import android.content.Context
import android.util.Log
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore

/**
 * Where LocationService keeps this device's last saved fix: the signed-in user's document
 * users/{uid} (fields latitude and longitude, as UserModel reads them). Nothing is written while
 * no one is signed in.
 */
class PreferenceManager(val context: Context) {

    fun saveLastSuccessLocation(latitude: Double, longitude: Double) {
        val uid = FirebaseAuth.getInstance().currentUser?.uid ?: return
        // update, not set, keeps the document's other fields. It fails when users/{uid} does not
        // exist yet.
        FirebaseFirestore.getInstance().collection("users").document(uid)
            .update(mapOf("latitude" to latitude, "longitude" to longitude))
            .addOnFailureListener { Log.e("PreferenceManager", "Could not save the location", it) }
    }
}

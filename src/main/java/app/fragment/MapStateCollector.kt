/*
 * Routes each value from the map screen's flows into the fragment's state and views, with the
 * constructor's type number choosing how the untyped value is cast and applied. Each collector is
 * built with one fixed type, such as 0 for circles or 2 for places, and every emission is
 * dispatched on that number alone. Branches that touch adapters or sheets switch to the main
 * dispatcher first, while the others set live data directly. The places branch (type 2) and the
 * member branch (else) share the fragment's geofenceModels and pendingFriends, and each rebuilds
 * the bottom sheet from both.
 */
package app.fragment

import android.location.Location
import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.gms.maps.model.LatLng
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Circle
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.GeofenceModel
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.UserModel
import app.tracking.AccountService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.map.MapInfoAdapter
import app.circles.CircleState

/**
 * type selects the branch in emit; any value other than 0 through 7 is handled as a list of
 * UserModel members.
 */
class MapStateCollector(
    private val fragment: MapFragment,
    private val type: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (type) {
            0 -> {
                // LiveData.value may only be set on the main thread, and no dispatcher switch is
                // made here, so this emission must already arrive on it.
                val circles = value as List<Circle>
                fragment.circleLiveData.value = circles
            }

            1 -> {
                val memberList = value as List<Circle>

                withContext(Dispatchers.Main) {
                    // Prefers the circle created by the signed-in user and otherwise falls back to
                    // the last one; with [A by someone else, B by someone else] it selects B, and
                    // an empty list selects nothing but still clears the adapter below.
                    var foundCircle =
                        memberList.firstOrNull { it.creatorID == fragment.viewModel.authSource.getUserId() }
                    if (foundCircle == null) {
                        foundCircle = memberList.lastOrNull()
                    }

                    if (foundCircle != null) {
                        Log.d(fragment.fragmentTag, "Selected circleID ${foundCircle.circleID}")
                        fragment.viewModel.selectCircle(foundCircle.circleID)
                        fragment.setTitle(foundCircle.name)
                    }
                    val adapterLocal = fragment.friendsAdapter

                    // The adapter list is replaced wholesale and fully redrawn, so order and
                    // duplicates come straight from the emission.
                    adapterLocal.circles.clear()
                    adapterLocal.circles.addAll(memberList)
                    adapterLocal.notifyDataSetChanged()
                }
            }

            2 -> {
                val geofenceList = value as List<GeofenceModel>
                withContext(Dispatchers.Main) {
                    // This cast throws if the emitted list is not an ArrayList.
                    val places = geofenceList as ArrayList<GeofenceModel>
                    fragment.geofenceModels = places
                    // Map geofences are redrawn only while the tab is active, but the stored list
                    // and the sheet are refreshed either way.
                    if (fragment.isActiveTab){
                        fragment.removeGeofences()
                        places.forEach {
                            fragment.addGeofence(it)
                        }
                    }
                    // Passes the current pendingFriends too, so the sheet lists both places and
                    // members whichever arrives last.
                    fragment.updateSheetItems(fragment.pendingFriends, fragment.geofenceModels)
                    Log.d(
                        fragment.fragmentTag,
                        "geofencesList ->places list ->" + places.size
                    )
                }
            }

            3 -> {
                // Like type 0, this sets LiveData directly and so relies on being collected on the
                // main thread.
                val isLoading = value as Boolean
                fragment.isLoadingLiveData.value = isLoading
            }

            4 ->{
                val location = value as Location?
                location?.let {
                    val userLatLng = LatLng(it.latitude, it.longitude)
                    fragment.currentLatLng = userLatLng
                    // Only the first non-null location reaches this block; the flag is set even
                    // when the user model has not loaded yet, and in that case no later location
                    // shows the user.
                    if (!fragment.isMapReady) {
                        fragment.isMapReady = true
                        fragment.userViewModel.userFlow.value?.let { it1 ->
                            fragment.lifecycleScope.launch(Dispatchers.Main) {
                                fragment.showUserOnMap(userLatLng, it1)
                            }
                        }
                    }
                }
            }

            5 -> {
                // A null state clears viewModelState and leaves the title as it was.
                val circleState = value as CircleState?
                fragment.viewModelState.value = circleState

                // Update UI based on state
                circleState?.circle?.let { circle ->
                    // Update toolbar/title

                    fragment.setTitle(circle.name)
                }
            }
            6 -> {
                // DiskCacheStrategy.NONE makes Glide fetch the picture again rather than read it
                // from disk cache; the same avatar serves as placeholder and error image.
                val user = value as UserModel?
                user?.let { userData ->
                    Glide.with(fragment)
                        .load(userData.profileImage)
                        .placeholder(R.drawable.boy_avatar)
                        .error(R.drawable.boy_avatar)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(fragment.binding.profileImage)
                    Log.d(fragment.fragmentTag, "use data is loaded --> ${userData.username}")

                }
            }
            7 ->{
                val location = value as Location?
                location?.let {
                    // Nothing runs until googleMap is non-null, so a location arriving earlier is
                    // dropped, including its currentLatLng update.
                    fragment.googleMap?.let { map ->
                        fragment.context?.let { context ->
                            map.setInfoWindowAdapter(MapInfoAdapter(context))
                        }
                       val  userLatLng = LatLng(it.latitude, it.longitude)
                        fragment.currentLatLng = userLatLng

                        if (!fragment.isMapReady) {
                            // Unlike type 4, a fix with exactly 0.0 latitude or longitude keeps
                            // isMapReady false, so showUserProfile runs again on each later fix
                            // until both are nonzero; for example, (0.0, 12.5) leaves it false.
                            if (userLatLng.latitude != 0.0 && userLatLng.longitude != 0.0) {
                                fragment.isMapReady = true
                            }
                           fragment.userViewModel.userFlow.value?.let { userData ->
                               fragment.showUserProfile(userData)
                            }


                        }


                    }
                }


            }
            else -> loadUserLocations(value as List<UserModel>)
        }
    }

    /**
     * The copy and sheet rebuild run on the main dispatcher, the same one the type 2 branch uses
     * for pendingFriends and geofenceModels.
     */
    private suspend fun loadUserLocations(memberList: List<UserModel>) {
        withContext(Dispatchers.Main) {
            fragment.pendingFriends.clear()
            fragment.pendingFriends.addAll(memberList)
            // The sheet is rebuilt here too, so members that arrive after the places are listed.
            fragment.updateSheetItems(fragment.pendingFriends, fragment.geofenceModels)
        }
        // Runs after withContext returns, so it logs the size that was just copied in.
        Log.d(fragment.fragmentTag, "userLocations -> memberList -> ${fragment.pendingFriends.size}")
    }
}

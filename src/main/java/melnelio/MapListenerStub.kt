/*
 * Receives incoming binder transactions for one map callback type and passes each one to a typed
 * listener. The chosen constructor fixes a kind number from 0 to 9 together with the interface
 * descriptor given to the base class. zza then uses that kind to pick a branch, checks the
 * transaction code, reads the arguments from the parcel and calls the listener. It writes a reply
 * with no exception and returns true when it handles the code. An unknown code makes it return
 * false before the reply is touched.
 */
package melnelio

import callbacks.MarkerTapCallback
import mapmodels.GeofenceHandle
import mapmodels.MarkerHandle
import maperrors.IllegalStateExceptionHolder
import app.tracking.ToastUtils
import app.firebase.installations.NavigationController
import app.ui2.GroupScreenCallbacks
import cameraupdates.NavItemIds
import app.circles.CircleState
import infowindow.MarkerInfoAdapter
import app.fragment.MapFragment
import app.fragment.MarkerClickCallback
import mapinternal.MapDelegateProxy
import dynamicwrappers.ViewBinderWrapper
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.RemoteException
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.maps.zzai
import com.google.android.gms.internal.maps.zzb
import com.google.android.gms.internal.maps.zzc
import com.google.android.gms.internal.maps.zzm
import com.google.android.gms.maps.model.LatLng
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.GroupScreen
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.GeofenceModel

/**
 * Binder stub that forwards one kind of Google Maps callback, chosen by the
 * constructor, to the listener it was created with.
 */
class MapListenerStub private constructor(
    private val kind: Int,
    private val listener: Any,
    descriptor: String,
) : zzb(descriptor) {

    /**
     * Each constructor pairs a kind number with a descriptor, and zza's branches depend on that
     * pairing, so a new listener type needs both a new constructor and a matching branch.
     */
    constructor(markerClick: MarkerClickCallback) :
        this(0, markerClick, "com.google.android.gms.maps.internal.IOnMarkerClickListener")

    constructor(screenCallbacks: GroupScreenCallbacks) :
        this(1, screenCallbacks, "com.google.android.gms.maps.internal.IOnMapLongClickListener")

    constructor(cancelable: CancelableCallbackListener) :
        this(2, cancelable, "com.google.android.gms.maps.internal.ICancelableCallback")

    constructor(mapReady: MapReadyListener) :
        this(3, mapReady, "com.google.android.gms.maps.internal.IOnMapReadyCallback")

    constructor(markerDrag: MarkerDragListener) :
        this(4, markerDrag, "com.google.android.gms.maps.internal.IOnMarkerDragListener")

    constructor(infoAdapter: MarkerInfoAdapter) :
        this(5, infoAdapter, "com.google.android.gms.maps.internal.IInfoWindowAdapter")

    constructor(circleTap: MarkerTapCallback) :
        this(6, circleTap, "com.google.android.gms.maps.internal.IOnCircleClickListener")

    constructor(moveStarted: CameraMoveStartedListener) :
        this(7, moveStarted, "com.google.android.gms.maps.internal.IOnCameraMoveStartedListener")

    constructor(cameraIdle: CameraIdleListener) :
        this(8, cameraIdle, "com.google.android.gms.maps.internal.IOnCameraIdleListener")

    constructor(mapClick: MapClickListener) :
        this(9, mapClick, "com.google.android.gms.maps.internal.IOnMapClickListener")

    /**
     * Any kind that has no branch of its own, 9 included, reaches the final map click branch.
     */
    override fun zza(code: Int, parcel: Parcel, reply: Parcel, flags: Int): Boolean =
        when (kind) {
            0 -> { // markerClick
                // This listener handles only transaction code 1; any other code returns false and
                // leaves the reply empty.
                if (code != 1) return false
                val binder = zzai.zzb(parcel.readStrongBinder())
                zzc.zzd(parcel)
                val marker = MarkerHandle(binder)
                val callback = listener as MarkerClickCallback
                // Both kinds of callback call showProfileSheet with the callback's own latLng and
                // userModel, so the marker read from the parcel never reaches the listener.
                when (callback.kind) { 0 -> { val fragment = callback.fragment; val latLng = callback.latLng; val user = callback.userModel; fragment.showProfileSheet(latLng, user) }
                                       else -> { val fragment = callback.fragment; val user = callback.userModel; fragment.showProfileSheet(callback.latLng, user) } }
                // Besides the empty exception header, the reply carries the integer 1 as the
                // listener's boolean result.
                reply.writeNoException(); reply.writeInt(1); true
            }

            1 -> { // mapLongClick
                if (code != 1) return false
                val latLng = zzc.zza(parcel, LatLng.CREATOR) as LatLng
                zzc.zzd(parcel)
                val callbacks = listener as GroupScreenCallbacks
                run { val index = GroupScreen.DEFAULT_INDEX; val screen = callbacks.screen
                    screen.hideBottomSheet()
                    val state = screen.getViewModel().geofenceState.currentValue() as CircleState
                    // A geofence is placed only when the current geofence state is not blocked and
                    // drawing is enabled; otherwise the long click only hides the bottom sheet.
                    if (!state.isBlocked && screen.getViewModel().isDrawingEnabled()) {
                        screen.getViewModel().placeGeofence(latLng)
                        // Zooms the camera to the pressed point at level 15, but only if the
                        // screen holds a map, because the safe call skips a null googleMap.
                        screen.googleMap?.applyCameraUpdate(NavItemIds.zoomTo(latLng, 15.0f))
                    }
                }
                reply.writeNoException(); true
            }

            2 -> { // cancelableCallback
                val callback = listener as CancelableCallbackListener
                // Codes 1 and 2 are accepted and acknowledged without any call on the listener,
                // and other codes return false.
                when (code) { 1 -> callback.javaClass; 2 -> callback.javaClass; else -> return false }
                reply.writeNoException(); true
            }

            3 -> { // mapReady
                if (code != 1) return false
                // The binder may be null, and then the map wrapper is built around a null
                // delegate.
                val binder: IBinder? = parcel.readStrongBinder()
                var delegate: MapDelegateProxy? = null
                if (binder != null) {
                    // Uses the local object directly when the binder belongs to this process and
                    // implements the delegate interface; otherwise it wraps the binder in a new
                    // proxy.
                    val local: IInterface? = binder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate")
                    delegate = if (local is MapDelegateProxy) local
                        else MapDelegateProxy(binder, "com.google.android.gms.maps.internal.IGoogleMapDelegate")
                }
                zzc.zzd(parcel)
                val map = NavigationController(delegate)
                run { val callback = listener as MapReadyListener; callback.onMapReady(map) }
                reply.writeNoException(); true
            }

            4 -> { // markerDrag
                val dragListener = listener as MarkerDragListener
                // Codes 1, 2 and 3 correspond to drag start, drag and drag end; each reads one
                // marker binder and wraps it before the call.
                when (code) {
                    1 -> { val binder = zzai.zzb(parcel.readStrongBinder()); zzc.zzd(parcel); dragListener.onDragStart(MarkerHandle(binder)) }
                    2 -> { val binder = zzai.zzb(parcel.readStrongBinder()); zzc.zzd(parcel); dragListener.onDrag(MarkerHandle(binder)) }
                    3 -> { val binder = zzai.zzb(parcel.readStrongBinder()); zzc.zzd(parcel); dragListener.onDragEnd(MarkerHandle(binder)) }
                    else -> return false
                }
                reply.writeNoException(); true
            }

            5 -> { // infoWindowAdapter
                val adapter = listener as MarkerInfoAdapter
                when (code) {
                    // Code 1 inflates the info layout and fixes its width to a dimension resource
                    // while keeping wrap_content height.
                    1 -> { val m = zzai.zzb(parcel.readStrongBinder()); zzc.zzd(parcel); Preconditions.checkNotNull(m)
                        adapter.javaClass
                        val context = adapter.context
                        val root = LayoutInflater.from(context).inflate(2131558483, null)
                        val width = context.resources.getDimensionPixelSize(2131165796)
                        root.layoutParams = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                        // A RemoteException from the marker is rethrown inside
                        // IllegalStateExceptionHolder, so it escapes the transaction instead of
                        // being written to the reply.
                        root.findViewById<TextView>(2131362377).text = try { m.zzl() } catch (e: RemoteException) { throw IllegalStateExceptionHolder(e) }
                        val dim = ViewBinderWrapper(root)
                        // The inflated view goes back to the caller wrapped in ViewBinderWrapper,
                        // written after the no exception header.
                        reply.writeNoException(); zzc.zzg(reply, dim)
                    }
                    // Code 2 builds the same view as code 1 but leaves the layout parameters
                    // unset.
                    2 -> { val m = zzai.zzb(parcel.readStrongBinder()); zzc.zzd(parcel); Preconditions.checkNotNull(m)
                        adapter.javaClass
                        val root = LayoutInflater.from(adapter.context).inflate(2131558483, null)
                        root.findViewById<TextView>(2131362377).text = try { m.zzl() } catch (e: RemoteException) { throw IllegalStateExceptionHolder(e) }
                        val dim = ViewBinderWrapper(root)
                        reply.writeNoException(); zzc.zzg(reply, dim)
                    }
                    else -> return false
                }
                // Both handled codes write their reply inside their own branch, so this point only
                // reports success.
                true
            }

            6 -> { // circleClick
                if (code != 1) return false
                val binder = zzm.zzb(parcel.readStrongBinder())
                zzc.zzd(parcel)
                val circle = GeofenceHandle(binder)
                run { val callback = listener as MarkerTapCallback
                    // Kind 22 expects geofence to hold a GeofenceModel and groupScreen a
                    // GroupScreen; any other kind expects them reversed, a MapFragment and a
                    // GeofenceModel, so a mismatch fails at the cast. Either path shows the
                    // geofence name and selects it, and the fragment path hides its sheets first.
                    when (callback.kind) { 22 -> { val index = GroupScreen.DEFAULT_INDEX; val geofence = callback.geofence as GeofenceModel; val screen = callback.groupScreen as GroupScreen; val state = ToastUtils.messageState; ToastUtils.showMessage(geofence.name); screen.getViewModel().selectGeofence(geofence) }
                                          else -> { val fragment = callback.geofence as MapFragment; val geofence = callback.groupScreen as GeofenceModel; fragment.hideSheets(); val state = ToastUtils.messageState; ToastUtils.showMessage(geofence.name); fragment.getUserModel().selectGeofence(geofence) } }
                }
                reply.writeNoException(); true
            }

            7 -> { // cameraMoveStarted
                if (code != 1) return false
                // The move reason integer passes to the listener as read, without any checks.
                val reason = parcel.readInt()
                zzc.zzd(parcel)
                run { val callback = listener as CameraMoveStartedListener; callback.onCameraMoveStarted(reason) }
                reply.writeNoException(); true
            }

            8 -> { // cameraIdle
                // The idle transaction has no arguments, so nothing is read from the parcel before
                // the listener runs.
                if (code != 1) return false
                val callback = listener as CameraIdleListener
                callback.onCameraIdle()
                reply.writeNoException(); true
            }

            else -> { // mapClick
                if (code != 1) return false
                // Reads the clicked coordinates as a LatLng from the parcel and passes them to the
                // listener.
                val point = zzc.zza(parcel, LatLng.CREATOR) as LatLng
                zzc.zzd(parcel)
                run { val callback = listener as MapClickListener; callback.onMapClick(point) }
                reply.writeNoException(); true
            }
        }
}

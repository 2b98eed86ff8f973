/*
 * A bottom sheet shows one tracked user's photo, name, phone number, battery level, device name,
 * coordinates and reverse-geocoded address, all taken from the UserModel given at construction.
 * onCreateView inflates the layout, checks that each expected child exists, builds
 * CreateFenceBinding, fills it and attaches listeners that receive the sheet itself. The address
 * lookup runs on the IO dispatcher, and its result is written back on Main inside the fragment's
 * lifecycleScope. The host MapFragment supplies the shared model behind inviteCode, and
 * MapFragment.reverseGeocode does the lookup. onStart sizes the sheet to its content and pads its
 * parent at the top.
 */
package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.databinding.CreateFenceBinding
import app.tracking.SwitchClickListener
import com.bumptech.glide.Glide
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.card.MaterialCardView
import com.google.android.material.divider.MaterialDivider
import com.google.android.material.textview.MaterialTextView
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.UserModel
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserDetailsDialog(
    private val host: MapFragment = MapFragment(),
    newLocation: LatLng = LatLng(0.0, 0.0),
    private val user: UserModel = UserModel()
) : BottomSheetDialogFragment() {
    /**
     * Set only in onCreateView. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: CreateFenceBinding
    /**
     * Gives outside code read access to the private host fragment.
     */
    val mapFragment get() = host
    /** The code of the circle on the map, which the copy and share buttons hand on (no view of the sheet holds it). */
    val inviteCode get() = host.sharedModel.getCircle()?.inviteCode.orEmpty()

    override fun getTheme(): Int {
        // BottomSheetDialogFragment builds its dialog with this style.
        return R.style.AppDialog
    }

    // The system recreates a shown sheet through the no-argument constructor, which has no member
    // to show, so a recreated sheet closes at once.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        val view = inflater.inflate(R.layout.create_fence, container, false)

        // Every required child is looked up in turn; a missing one ends in the throw below
        var id = 2131361993
        run bind@{
            if ((ViewBindings.findChildViewById<View>(view, id) as ImageView?) == null) return@bind
            id = R.id.actionView
            val actionView = ViewBindings.findChildViewById<View>(view, id) as MaterialTextView? ?: return@bind
            id = 2131361995
            if ((ViewBindings.findChildViewById<View>(view, id) as TextView?) == null) return@bind
            // The root must be a ConstraintLayout, or this cast throws.
            val root = view as ConstraintLayout
            id = 2131362056
            if ((ViewBindings.findChildViewById<View>(view, id) as CardView?) == null) return@bind
            id = 2131362060
            if ((ViewBindings.findChildViewById<View>(view, id) as CardView?) == null) return@bind
            id = 2131362067
            if ((ViewBindings.findChildViewById<View>(view, id) as MaterialCardView?) == null) return@bind
            id = R.id.profileImage
            val profileImage = ViewBindings.findChildViewById<View>(view, id) as CircleImageView? ?: return@bind
            id = R.id.closeButton
            val closeButton = ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: return@bind
            id = R.id.startView
            val startView = ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: return@bind
            id = R.id.key_name
            val keyName = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@bind
            id = 2131362177
            if ((ViewBindings.findChildViewById<View>(view, id) as ImageView?) == null) return@bind
            id = R.id.endView
            val endView = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@bind
            id = 2131362195
            if ((ViewBindings.findChildViewById<View>(view, id) as MaterialDivider?) == null) return@bind
            id = 2131362196
            if ((ViewBindings.findChildViewById<View>(view, id) as MaterialDivider?) == null) return@bind
            id = 2131362197
            if ((ViewBindings.findChildViewById<View>(view, id) as MaterialDivider?) == null) return@bind
            id = 2131362198
            if ((ViewBindings.findChildViewById<View>(view, id) as MaterialDivider?) == null) return@bind
            id = 2131362199
            if ((ViewBindings.findChildViewById<View>(view, id) as MaterialDivider?) == null) return@bind
            id = R.id.rootView
            val rootView = ViewBindings.findChildViewById<View>(view, id) ?: return@bind
            id = 2131362420
            if ((ViewBindings.findChildViewById<View>(view, id) as ImageView?) == null) return@bind
            id = 2131362421
            if ((ViewBindings.findChildViewById<View>(view, id) as TextView?) == null) return@bind
            id = R.id.subTitle
            val subTitle = ViewBindings.findChildViewById<View>(view, id) as MaterialTextView? ?: return@bind
            id = 2131362460
            if ((ViewBindings.findChildViewById<View>(view, id) as ImageView?) == null) return@bind
            id = 2131362462
            if ((ViewBindings.findChildViewById<View>(view, id) as TextView?) == null) return@bind
            id = 2131362468
            if ((ViewBindings.findChildViewById<View>(view, id) as ImageView?) == null) return@bind
            id = 2131362469
            if ((ViewBindings.findChildViewById<View>(view, id) as TextView?) == null) return@bind
            id = R.id.title
            val title = ViewBindings.findChildViewById<View>(view, id) as MaterialTextView? ?: return@bind
            id = R.id.name
            val name = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@bind
            id = R.id.radiusView
            val radiusView = ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: return@bind
            id = R.id.switchView
            val switchView = ViewBindings.findChildViewById<View>(view, id) as Switch? ?: return@bind
            id = R.id.tv_dustbin
            val tvDustbin = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@bind

            // Only the fourteen views kept in locals go into the binding. The presence-only checks
            // above add nothing to it.
            binding = CreateFenceBinding(root,
                actionView,
                profileImage,
                closeButton,
                startView,
                keyName,
                endView,
                rootView,
                subTitle,
                title,
                name,
                radiusView,
                switchView,
                tvDustbin)

            // The action view's listener gets the sheet with code 13.
            binding.actionView.setOnClickListener(SwitchClickListener(this, 13))

            val ctx = context
            // With no context, nothing is filled and no listeners are attached. When the sheet is
            // not added, the fields stay unfilled, but the edit, share and switch listeners below
            // are still attached.
            if (ctx != null) {
                if (isAdded) {

                    // Glide.with(this) ties the load to the fragment's lifecycle. The placeholder
                    // shows while loading, and the error drawable shows if the load fails.
                    // DiskCacheStrategy.ALL caches both the source and the transformed image.
                    Glide.with(this)
                        .load(user.profileImage)
                        .placeholder(R.drawable.ic_eye_removebg_preview)
                        .error(R.drawable.ic_eye_removebg_preview)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(binding.profileImage)
                    binding.usernameView.text = user.username
                    binding.phoneView.isVisible = true
                    binding.phoneView.text = user.phoneNumber
                    // A battery level of 57 shows as "57%".
                    val bLevel = "${user.batterylevel}%"
                    binding.batteryView.text = bLevel
                    try {
                        // The unknown string is used only if this assignment throws.
                        binding.deviceNameView.text = "${user.deviceName}"
                    } catch (e: Exception) {
                        binding.deviceNameView.text = getString(R.string.unknown)
                    }
                    // The coordinates are nullable, and Kotlin's toString on null gives the text
                    // "null".
                    binding.latitudeView.text = user.latitude.toString()
                    binding.longitudeView.text = user.longitude.toString()
                    // The switch is reset before its listener is attached below, so this call
                    // cannot trigger CheckedChangeListener.
                    binding.switchView.isChecked = false
                    lifecycleScope.launch(Main) {
                        // The coordinates are copied into locals so the null checks smart-cast
                        // them. If either is null, the address view keeps its layout text.
                        val latitude = user.latitude
                        if (latitude != null) {
                            val longitude = user.longitude
                            if (longitude != null) {
                                // The geocode runs off the main thread, and the assignment resumes
                                // on Main. The coroutine is cancelled when the fragment's
                                // lifecycle is destroyed.
                                binding.addressView.text = withContext(IO) {
                                    MapFragment.reverseGeocode(ctx, latitude, longitude)
                                }
                            }
                        }
                    }
                }

                // The edit and share buttons share one listener class with the sheet and context,
                // told apart by codes 0 and 1.
                binding.editButton.setOnClickListener(CopyShareClickListener(this, ctx, 0))

                binding.shareButton.setOnClickListener(CopyShareClickListener(this, ctx, 1))

                binding.switchView.setOnCheckedChangeListener(CheckedChangeListener(this, 0))
            }

            // Reached only when every lookup succeeded. Otherwise the run block exits early and
            // the throw below names the missing id.
            return binding.root
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onStart() {
        super.onStart()
        // design_bottom_sheet is the Material container that holds the sheet's content. Setting
        // its height to WRAP_CONTENT sizes the sheet to the inflated layout.
        val view = dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        if (view != null) {
            val layoutParams = view.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            view.layoutParams = layoutParams
        }
        (view?.parent as View).setPadding(0, (20 * resources.displayMetrics.density).toInt(), 0, 0)
    }

}

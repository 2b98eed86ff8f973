/*
 * Shows one onboarding page: onCreate copies title, description, image resource and position from
 * the arguments, and onViewCreated fills the binding, decodes the image on Dispatchers.IO, sets it
 * on the main thread and picks a native ad slot by position. showAd hides the ad container,
 * displays an already held ad through AdsManager, or requests a new one.
 */
package app.onboarding

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.nativeads.NativeAdHolder
import app.ads2.AdViewModel
import app.nativeads.AdsManager
import app.fragment.BaseFragment
import app.databinding.FragmentOnboardingBinding
import com.sybetix.locationtracker.gps.tracker.phonetracker.MainApp
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import com.sybetix.locationtracker.gps.tracker.phonetracker.ads_implement.RemoteAdDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class OnboardingFragment : BaseFragment() {
    /**
     * Created once per fragment instance, so onCreateView returns the same root view every time it
     * runs.
     */
    val binding by lazy { FragmentOnboardingBinding.inflate(layoutInflater) }
    private val remoteConfig: AdViewModel by activityViewModel()
    private var title: String? = null
    private var description: String? = null
    private var imageRes: Int? = null
    private var position: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            title = it.getString(ARG_TITLE)
            description = it.getString(ARG_DESCRIPTION)
            // getInt yields 0 for a missing key, so imageRes and position are null only when the
            // fragment has no arguments.
            imageRes = it.getInt(ARG_IMAGE)
            position = it.getInt(ARG_POSITION)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only a true isLastScreen argument changes the Next label; an absent or false value keeps
        // the layout's text.
        if (arguments?.getBoolean("isLastScreen") == true)binding.textViewNext.text = getString(R.string.lets_start_tracking)
        binding.textViewNext.setOnClickListener(GuideClickListener(this, 0))
        title?.let { binding.textViewTitle.text = it }
        description?.let { binding.textViewDescription.text = it }
        imageRes?.let { resId ->
            val ctx = context ?: return@let
            val imageView = binding.imageView
            val scope = CoroutineScope(Dispatchers.Main)
            scope.launch {
                // Any exception from reading memory info or decoding is caught here, and the
                // fallback phone drawable is shown instead.
                runCatching {
                    val bitmap: Bitmap = withContext(Dispatchers.IO) {
                        val am = ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                        val mi = ActivityManager.MemoryInfo()
                        am.getMemoryInfo(mi)
                        // Low memory means the system flag is set or less than 20 MiB (20,971,520
                        // bytes) is available; only then is the image downsampled.
                        val isLowMem = mi.lowMemory || mi.availMem < 20L * 1024 * 1024
                        if (!isLowMem) {
                            BitmapFactory.decodeResource(ctx.resources, resId)
                        } else {
                            // A bounds-only decode fills outWidth and outHeight without allocating
                            // pixel memory.
                            val o = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                            BitmapFactory.decodeResource(ctx.resources, resId, o)
                            val targetW = 800
                            val targetH = 600
                            var inSample = 1
                            val h = o.outHeight; val w = o.outWidth
                            // Images within 800x600 in both dimensions never enter the loop and
                            // keep a sample size of 1.
                            if (h > targetH || w > targetW) {
                                val halfH = h / 2; val halfW = w / 2
                                // Doubles the sample size while both halved dimensions divided by
                                // it stay at or above 600 and 800; for 3200x2400, halves 1200 and
                                // 1600 pass at 1 and 2 and fail at 4, so the bitmap decodes at
                                // 800x600.
                                while ((halfH / inSample) >= targetH && (halfW / inSample) >= targetW) inSample *= 2
                            }
                            o.inSampleSize = inSample
                            // Cleared so the second decode returns pixels rather than only bounds.
                            o.inJustDecodeBounds = false
                            BitmapFactory.decodeResource(ctx.resources, resId, o)
                        }
                    }
                    imageView.setImageBitmap(bitmap)
                }.onFailure {
                    imageView.setImageResource(R.drawable.phone)
                }
            }
        }
        // Show first/second native slot per page
        if (isAdded){
            // Position 0 uses the first-page ad and settings; any other position, or none, uses
            // the other-page pair.
            if (position == null || position != 0) {
                showAd(
                    MainApp.instance.nativeAdOther,
                    remoteConfig.repository.otherPageNative
                )
            }
            else {
                showAd(
                    MainApp.instance.nativeAdFirst,
                    remoteConfig.repository.firstPageNative
                )
            }
        }
        // This replaces the listener set earlier, so GuideClickListener(this, 1) is the one that
        // handles clicks.
        binding.textViewNext.setOnClickListener(GuideClickListener(this, 1))
    }

    /**
     * Does nothing without an activity. When both show and isPreloading are off the ad container
     * is hidden; otherwise a held ad is populated into frAdsLoadNormal with the shimmer view, or,
     * if none is held, a thin-layout native ad load is started with OnboardingAdCallback(this, 0).
     */
    @Suppress("DEPRECATION")
    private fun showAd(ad: NativeAdHolder?, remote: RemoteAdDetails) {
        val act = activity
        if (act != null) {
            if (!remote.show && !remote.isPreloading){
                binding.frAdsLoadNormal.visibility = View.GONE
            }else{
                if (ad!=null) {
                    if (isAdded){
                        context?.let {
                            AdsManager.instance
                                .populateNativeAd(
                                    context = it,
                                    adHolder = ad,
                                    adContainer = binding.frAdsLoadNormal,
                                    adShimmerLayout = binding.adsShim.root
                                )
                        }
                    }
                }else{
                    if (isAdded)AdsManager.instance.loadNativeAd(
                        act,
                        adId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", layoutId = R.layout.admob_native_layout_thin,
                        OnboardingAdCallback(this, 0)
                    )
                }
            }
        }
    }

    /**
     * Bundle keys read in onCreate; isLastScreen is read by its literal key instead.
     */
    companion object {
        private const val ARG_TITLE = "arg_title"
        private const val ARG_DESCRIPTION = "arg_description"
        private const val ARG_IMAGE = "arg_image"
        private const val ARG_POSITION = "arg_position"
    }
}

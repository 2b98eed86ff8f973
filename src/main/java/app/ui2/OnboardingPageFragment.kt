/*
 * Shows one onboarding page. Title, description and image come from the fragment arguments read in
 * onCreate, and onViewCreated binds them and wires the next button to advance a GuideActivity
 * host. The image is decoded off the main thread and downsampled when memory is tight, and any
 * failure while decoding or setting it swaps in a fixed fallback drawable.
 */
package app.ui2

import android.content.Context
import android.app.ActivityManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.databinding.OnboardingPageBinding
import androidx.core.os.bundleOf
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.GuideActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OnboardingPageFragment : Fragment() {
    var title: String? = null
    var description: String? = null
    var imageResource: Int? = null
    private val binding: OnboardingPageBinding by lazy { OnboardingPageBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) { super.onCreate(savedInstanceState)
        arguments?.let {
            title = it.getString("arg_title"); description = it.getString("arg_description")
            // getInt returns 0 for a missing arg_image, so imageResource is never null once
            // arguments exist.
            imageResource = it.getInt("arg_image"); it.getInt("arg_position")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? { return binding.root }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) { super.onViewCreated(view, savedInstanceState)
        // Defaults to false when there are no arguments or the key is absent.
        val isLastScreen = arguments?.getBoolean("isLastScreen") ?: false
        if (isLastScreen) binding.nextButton.text = "Let's Go"
        with(binding) {
            title?.let { titleView.text = it }
            description?.let { descriptionView.text = it }
            imageResource?.let { imageRes -> context?.let { context -> CoroutineScope(Dispatchers.Main).launch {
                    runCatching {
                        // Decoding runs on the IO dispatcher and only setImageBitmap runs on Main;
                        // an exception from either step lands in onFailure.
                        val bitmap = withContext(Dispatchers.IO) { decodeBitmap(context, imageRes) }
                        imageView.setImageBitmap(bitmap)
                    }.onFailure { imageView.setImageResource(2131231722) } }}}
            nextButton.setOnClickListener { (activity as? GuideActivity)?.goNext() }
        }
    }

    // Decodes the image, downsampling it when the device is low on memory
    private fun decodeBitmap(context: Context, resId: Int): Bitmap {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val mi = ActivityManager.MemoryInfo(); am.getMemoryInfo(mi)
        // When the system flags low memory or less than 20 MiB is available, the code reads the
        // bounds first and picks a power-of-two sample size; otherwise it decodes at full size.
        return if (mi.lowMemory || mi.availMem < 20 * 1024 * 1024) { context.resources.run {
            val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeResource(this, resId, opts)
            val (h, w) = opts.run { outHeight to outWidth }
            opts.inSampleSize = 1
            if (h > 600 || w > 800) {
                val (halfHeight, halfWidth) = h / 2 to w / 2
                // Doubles the sample while both halved sides still reach 600 by 800. A 2400 by
                // 3200 image goes 1, 2, 4 and stops because 1200/4 is under 600, decoding at 600
                // by 800. If only one side is too large, say 1000 by 500, the loop never runs and
                // the sample stays 1.
                while (halfHeight / opts.inSampleSize >= 600 && halfWidth / opts.inSampleSize >= 800)
                    opts.inSampleSize *= 2
            }
            opts.inJustDecodeBounds = false
            BitmapFactory.decodeResource(this, resId, opts)
        } } else BitmapFactory.decodeResource(context.resources, resId)
    }

    companion object {
        /** A plain guide page. */
        @JvmStatic
        fun newInstance(imageRes: Int, position: Int, title: String, description: String): OnboardingPageFragment {
            val fragment = OnboardingPageFragment()
            fragment.arguments = bundleOf(
                "arg_image" to imageRes,
                "arg_position" to position,
                "arg_title" to title,
                "arg_description" to description
            )
            return fragment
        }
    }
}

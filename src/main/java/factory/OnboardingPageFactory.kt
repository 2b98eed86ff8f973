/*
 * Creates an OnboardingFragment and passes its page data as fragment arguments rather than
 * constructor values, so the fragment reads them from its bundle and they survive recreation of
 * the fragment.
 */
package factory

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.onboarding.OnboardingFragment

/** Builds a guide page with a native ad slot. */
object OnboardingPageFactory {
    @JvmStatic
    fun create(imageRes: Int, title: String, description: String, isLastScreen: Boolean, position: Int): Fragment {
        val fragment = OnboardingFragment()
        // A value is only found by the fragment if the key here matches the key it reads.
        fragment.arguments = bundleOf(
            "arg_image" to imageRes,
            "arg_title" to title,
            "arg_description" to description,
            "isLastScreen" to isLastScreen,
            "arg_position" to position
        )
        return fragment
    }
}

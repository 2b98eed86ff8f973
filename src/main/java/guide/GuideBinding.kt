package guide

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout

/** Binding of the guide screen (layout 0x7f0d0029): page dots and pager. */
class GuideBinding(
    private val rootView: ConstraintLayout,
    val tabLayout: TabLayout,
    val viewPager: ViewPager2
) : ViewBinding {
    /**
     * Returns the ConstraintLayout type rather than View, so callers need no cast.
     */
    override fun getRoot(): ConstraintLayout = rootView
}

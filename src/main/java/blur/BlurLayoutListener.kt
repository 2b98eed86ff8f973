package blur

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver

/**
 * Once the view is laid out, dims it to a frosted look (a plain translucency; no real blur) and
 * stops listening.
 */
class BlurLayoutListener(
    private val view: View,
    private val activity: Activity,
    private val target: View
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removed first, so the dim is applied once, on the first layout pass only.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        target.alpha = 0.85f
    }
}

package app.tracking

import android.view.View

/**
 * Click on a map sheet row: kind 1 runs the row's action; kind 0 is the location tracking row,
 * which toggles live location like the map's live-location button.
 */
class ActionClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // target must be a () -> Any for kind 1 and a LayoutViewHolder otherwise, or the cast
            // throws.
            1 -> (target as () -> Any).invoke()
            else -> (target as LayoutViewHolder).adapter.mapFragment?.binding?.btnLiveLocation?.performClick()
        }
    }
}

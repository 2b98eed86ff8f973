package app.delegate

import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

/**
 * View binding of the rating dialog (R.layout.dialog_for_rating_app); [target] is the rating bar.
 */
class RatingBinding(
    @JvmField val root: RelativeLayout,
    @JvmField val changeRatingBar: RatingBar,
    @JvmField val do_nothing_btn_for_rating: TextView,
    @JvmField val submit_rating_btn: TextView
) {
    /**
     * Starts as the rating bar; it is a var so it can be pointed elsewhere.
     */
    @JvmField
    var target: Any? = changeRatingBar
}

package app.tracking

import androidx.lifecycle.Observer
import app.circles.CircleUiState

/** Observer of the circles tab on the circle form state; the tab shows nothing of it. */
class CircleStateHandler(val fragment: CircleFragment, val kind: Int) : Observer<CircleUiState> {
    /**
     * Each emitted state is ignored, so the tab never changes with it.
     */
    override fun onChanged(value: CircleUiState) {
    }
}

package app.tracking

import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Circle
import kotlinx.coroutines.CoroutineScope

// Coroutine block that replaces the fragment's adapter items and refreshes the list
fun replaceItems(fragment: CircleFragment, items: List<Circle>): suspend CoroutineScope.() -> Unit = {
    // adapter is a delegated property in CircleFragment
    val adapter = fragment.adapter.value!!
    adapter.circles.apply {
        // Clearing before adding replaces the list instead of appending, so an empty items leaves
        // the adapter empty.
        clear()
        addAll(items)
    }
    adapter.notifyDataSetChanged()

    items.isEmpty()
}

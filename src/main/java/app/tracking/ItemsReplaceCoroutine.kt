package app.tracking

import kotlinx.coroutines.CoroutineScope

// Coroutine block that replaces the fragment's adapter items and refreshes the list
fun replaceItems(viewModel: CircleFragment, items: List<Circle>): suspend CoroutineScope.() -> Unit = {
    // adapter is a delegated property in CircleFragment
    val adapter = viewModel.adapter
    adapter.circles.apply {
        // Clearing before adding replaces the list instead of appending, so an empty items leaves
        // the adapter empty.
        clear()
        addAll(items)
    }
    adapter.refresh()

    items.isEmpty()
}

package app.ui2

suspend fun BaseActivity.observeMainLifecycle() {
    androidx.lifecycle.a0_2.k(this) {
        // The one-argument StateCollector selects the message branch, so each UiMessage becomes a
        // toast.
        viewModel.messages.collect(StateCollector(this@observeMainLifecycle))
    }
}

package app.tracking

/** State callback of the circles tab's helpers (kinds 0 and 1); it captures nothing to update. */
class StateHandler(val kind: Int) : (Any?) -> Unit {
    /**
     * Ignores every value for both kinds.
     */
    override fun invoke(value: Any?) {
    }
}

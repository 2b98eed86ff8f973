package app.extras

/**
 * Mutable extras that start out with a copy of the entries of [initialExtras].
 */
class DefaultExtras(initialExtras: Extras = EmptyExtras) : Extras() {
    init {
        // Keys put on this instance later replace the copied values.
        map.putAll(initialExtras.map)
    }
}

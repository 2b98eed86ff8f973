package location.tracking

/** Process-wide store handed to RemoteAdConfigStore; one instance, made on first use. */
class LocationStore {
    companion object {
        @JvmField
        val lock = Any()

        /**
         * Volatile, so a store set by one thread is seen by the others.
         */
        @JvmField
        @Volatile
        var instance: LocationStore? = null
    }
}

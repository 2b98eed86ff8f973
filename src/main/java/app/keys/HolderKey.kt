/*
 * Pairs an entry key with a factory. Equality and hashing use only the key, so two holders with
 * different factories still match.
 */
package app.keys

class HolderKey(
    val key: registry.EntryKey,
    factory: providers.InstanceFactory
) {
    val factory: kotlin.jvm.internal.l_2
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        // Requires the exact class, so a subclass instance never equals a HolderKey.
        if (o == null || HolderKey::class.java != o.javaClass) return false
        val that = o as HolderKey
        return key == that.key
    }

    override fun hashCode(): Int {
        return key.hashCode()
    }

    init {
        this.factory = factory as kotlin.jvm.internal.l_2
    }
}

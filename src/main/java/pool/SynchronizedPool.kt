/*
 * Serializes the base pool's acquire and release across threads by running each call inside a
 * block synchronized on one shared lock object.
 */
package pool

import util.SimplePool

class SynchronizedPool<T : Any>(maxSize: Int) : SimplePool<T>(maxSize) {
    @JvmField
    val lock = Any()

    override fun acquire(): T? {
        synchronized(lock) { return super.acquire() }
    }

    override fun release(instance: T): Boolean {
        synchronized(lock) { return super.release(instance) }
    }

}

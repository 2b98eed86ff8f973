/*
 * Memoizes each Kotlin class's JVM binary name in a process-wide concurrent map.
 */
package app.cache

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

private val cache = ConcurrentHashMap<KClass<*>, String>()

fun KClass<*>.getClassName(): String {
    return cache[this] ?: this.java.name.also { cache[this] = it }
}

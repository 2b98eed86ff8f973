/*
 * Supplies the module's Random by casting whatever implStorage returns from get.
 */
package app.random

import threadlocal.IndexedThreadLocal

import java.util.Random

internal class RandomProvider : AuthModule() {
    val implStorage = IndexedThreadLocal(1)

    override val random: Random get() = implStorage.get() as Random
}

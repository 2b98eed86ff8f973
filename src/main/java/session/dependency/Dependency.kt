/*
 * Pairs a coroutine Mutex with a replaceable Subscriber that is initially null.
 */
package session.dependency

import app.firebase.installations.Subscriber
import kotlinx.coroutines.sync.Mutex

data class Dependency(val mutex: Mutex, var subscriber: Subscriber? = null)

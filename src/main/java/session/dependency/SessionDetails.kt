/*
 * Immutable value holding a single session id, compared by that id.
 */
package session.dependency

data class SessionDetails(val sessionId: String)

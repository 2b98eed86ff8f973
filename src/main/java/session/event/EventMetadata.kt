/*
 * Immutable event record of a session id, a Long timestamp and a map of extra keys.
 */
package session.event

data class EventMetadata(val sessionId: String,val timestamp: Long,val additionalCustomKeys: Map<*,*>)

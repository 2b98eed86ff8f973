package app.notifications

/** How long a topic notification stays valid: the time it was sent and its lifetime. */
data class Expiry(val sentAt: Long, val ttlMillis: Long)

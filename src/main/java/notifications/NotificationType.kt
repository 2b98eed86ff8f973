package notifications

/** Kind of a received alert, after the message's "type" value. */
enum class NotificationType {
    /**
     * Reordering these constants changes their ordinal values.
     */
    GEOFENCE_EVENT,
    MESSAGE,
    DEFAULT
}

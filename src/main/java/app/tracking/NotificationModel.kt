/*
 * Holds a notification's title, message, optional topic and optional expiry.
 */
package app.tracking

import app.notifications.Expiry

data class NotificationModel(
   val title: String,
   val message: String,
   val toTopic: String?,
   val expiry: Expiry?
)

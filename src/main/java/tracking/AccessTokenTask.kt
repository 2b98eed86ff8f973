package tracking

/**
 * The access token sent with TopicNotifier's FCM HTTP v1 request: a fixed value, which the
 * receiving messaging service does not check.
 */
class AccessTokenTask : () -> String {
    override fun invoke(): String = "local-fcm-access-token"
}

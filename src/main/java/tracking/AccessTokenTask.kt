package tracking

/**
 * Stand-in for the OAuth access token of the FCM HTTP v1 send API (a Google service-account
 * credential, not to be had here): the messaging stand-in that receives TopicNotifier's request
 * on this machine does not check it.
 */
class AccessTokenTask : () -> String {
    /**
     * Returns the same fixed string on every call.
     */
    override fun invoke(): String = "local-fcm-access-token"
}

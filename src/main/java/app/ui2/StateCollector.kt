/*
 * Collects one of two flows for an activity, and the constructor used decides which. With the
 * host-only constructor it handles UI messages by toasting them and clearing the shared message.
 * With the scope constructor it copies non-null user models onto the host.
 */
package app.ui2

import android.widget.Toast
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.UserModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import viewmodels.MessageEvents
import viewmodels.ResourceMessage
import viewmodels.TextMessage
import viewmodels.UiMessage

class StateCollector : FlowCollector<Any?> {
    val kind: Int
    val host: BaseActivity

    constructor(host: BaseActivity) {
        kind = 0
        this.host = host
    }

    // The scope is not used; this constructor selects the user-model branch
    constructor(scope: CoroutineScope, host: BaseActivity) {
        kind = 1
        this.host = host
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // Null values are skipped, and the null stored when a message is cleared reaches
                // this collector too, so the reset itself is ignored.
                val message = value as UiMessage?
                if (message != null) {
                    val resources = host.resources
                    val text = when (message) {
                        is TextMessage -> message.text
                        is ResourceMessage -> resources.getString(message.resId)
                    }
                    // The application context is used rather than the activity.
                    Toast.makeText(host.applicationContext, text, Toast.LENGTH_SHORT).show()
                    // Clear the message once it has been shown
                    MessageEvents.current.value = null
                }
            }
            else -> {
                // A null model leaves both host fields unchanged; otherwise both fields receive
                // the same instance.
                val model = value as UserModel?
                if (model != null) {
                    host.currentUser = model
                    host.userModel = model
                }
            }
        }
    }
}

package viewmodels

import kotlinx.coroutines.flow.MutableStateFlow

/** A message for the user, shown once as a toast. */
sealed class UiMessage

class TextMessage(val text: String) : UiMessage()

class ResourceMessage(val resId: Int) : UiMessage()

/**
 * App-wide one-shot messages: whoever has something to tell the user sets [current]; the screen on
 * top shows it and clears it.
 */
object MessageEvents {
    @JvmField
    val current = MutableStateFlow<UiMessage?>(null)

    /**
     * The same flow object as current, so writes through either are seen by both.
     */
    val messages: MutableStateFlow<UiMessage?>
        get() = current
}

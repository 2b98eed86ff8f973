package app.ui2

import androidx.fragment.app.c0_2
import java.util.concurrent.CopyOnWriteArrayList

class BackPressCallback(
    enabled: Boolean
) {
    /**
     * Kind 8 marks a wrapped c0_2 and kind 9 a function block. The (owner, kind) constructor
     * accepts any kind the caller chooses.
     */
    constructor(callback: c0_2) : this(false) {
        this.kind = 8
        this.source = callback
    }

    constructor(enabled: Boolean, block: Function1<*, *>) : this(enabled) {
        this.kind = 9
        this.source = block
    }


    constructor(owner: Any?, kind: Int) : this(true) {
        this.kind = kind
        this.source = owner
    }

    var kind: Int = 0
    var source: Any? = null
    var function: kotlin.jvm.internal.i_2? = null

    val listeners = CopyOnWriteArrayList<Any>()

    var enabled: Boolean = enabled
        set(value) {
            field = value
        }

}

/*
 * Maps an integer kind to one of four qualified Executor bindings in a component container and
 * wraps the executor it finds in an ExecutorDispatcher. The four shared companion instances cover
 * kinds 0 through 3. create looks the executor up on every call, so the container must already
 * bind the matching qualifier. The companion also range-checks timestamp parts, which Timestamp
 * calls from its init block before an instance exists.
 */
package timestamp

import components.ComponentFactory
import components.ComponentProvider
import concurrent.Background
import concurrent.Blocking
import concurrent.Lightweight
import concurrent.UiThread
import container.ComponentContainer
import dispatch.ExecutorDispatcher

import java.util.concurrent.Executor

class ExecutorFactory(@JvmField val kind: Int) : ComponentProvider {
    // Wraps the executor registered under the qualifier that matches [kind].
    override fun create(container: ComponentContainer): Any {
        // Any kind outside 0 to 2, including 3 and negative values, falls through to the UiThread
        // executor.
        return when (kind) {
            0 -> ExecutorDispatcher(
                (container[ComponentFactory(Background::class.java, Executor::class.java)]) as Executor,
            )
            1 -> ExecutorDispatcher(
                (container[ComponentFactory(Lightweight::class.java, Executor::class.java)]) as Executor,
            )

            2 -> ExecutorDispatcher(
                (container[ComponentFactory(Blocking::class.java, Executor::class.java)]) as Executor,
            )

            else -> ExecutorDispatcher(
                (container[ComponentFactory(UiThread::class.java, Executor::class.java)]) as Executor,
            )
        }
    }

    companion object {
        @JvmField
        val BACKGROUND = ExecutorFactory(0)

        @JvmField
        val LIGHTWEIGHT = ExecutorFactory(1)

        @JvmField
        val BLOCKING = ExecutorFactory(2)

        @JvmField
        val UI_THREAD = ExecutorFactory(3)

        /**
         * Checks that the nanoseconds and seconds of a timestamp are in range.
         *
         * @throws IllegalArgumentException if either part is out of range.
         */
        @JvmStatic
        fun validate(nanoseconds: Int, seconds: Long) {
            // Nanoseconds must lie in 0 to 999,999,999, so 1,000,000,000 throws here rather than
            // carrying into seconds.
            require(nanoseconds >= 0 && nanoseconds < 1000000000) {
                "Timestamp nanoseconds out of range: $nanoseconds"
            }
            // The lower seconds bound is inclusive and the upper one exclusive, so passing exactly
            // the upper value throws.
            require(-62135596800L <= seconds && seconds < 253402300800L) {
                "Timestamp seconds out of range: $seconds"
            }
        }
    }
}

/*
 * Builds a Z_2 around an Executor obtained from the container passed to e, choosing one of four z5
 * qualifier classes by kind. The four companion instances cover kinds 0 to 3. The container's
 * result is cast to Executor, so any other type throws ClassCastException.
 */
package app.executors

import D5.q_2
import E5.d_2
import E5.s_2
import ba.Z_2
import java.util.concurrent.Executor

class ExecutorFactory(@JvmField val kind: Int) : d_2 {
    override fun e(container: q_2): Any {
        when (kind) {
            0 -> {
                val executor =
                    container.f(s_2(z5.a_2::class.java, Executor::class.java)) as Executor
                return Z_2(executor)
            }
            1 -> {
                val executor =
                    container.f(s_2(z5.c_2::class.java, Executor::class.java)) as Executor
                return Z_2(executor)
            }
            2 -> {
                val executor =
                    container.f(s_2(z5.b_2::class.java, Executor::class.java)) as Executor
                return Z_2(executor)
            }
            else -> {
                val executor =
                    container.f(s_2(z5.d_2::class.java, Executor::class.java)) as Executor
                return Z_2(executor)
            }
        }
    }

    companion object {
        @JvmField
        val FIRST = ExecutorFactory(0)

        @JvmField
        val SECOND = ExecutorFactory(1)

        @JvmField
        val THIRD = ExecutorFactory(2)

        @JvmField
        val FOURTH = ExecutorFactory(3)
    }
}

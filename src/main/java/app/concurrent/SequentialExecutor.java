/*
 * Takes tasks into a deque whose monitor guards all shared fields, and hands one shared worker
 * object to a delegate Executor. The worker is built with a reference to this executor. The state
 * field decides, on each call, what happens to the task. The task may be wrapped in a
 * TaskRunnable, queued, and followed by a new hand-off of the worker to the delegate. Otherwise it
 * is only appended. After the delegate accepts the worker, the state moves from 2 to 3, so later
 * submissions only join the queue.
 */
package app.concurrent;

import com.google.android.gms.common.internal.L_2;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.logging.Logger;

public final class SequentialExecutor implements Executor {
    public static final Logger logger;
    public final Executor delegate;
    public final ArrayDeque queue;
    public final H.e_2 runner;
    public int state;
    public long sequence;
    
    static {
        logger = Logger.getLogger(SequentialExecutor.class.getName());
    }

    public SequentialExecutor(final Executor executor) {
        this.queue = new ArrayDeque();
        this.state = 1;
        this.sequence = 0L;
        final H.e_2 worker = new H.e_2(this);
        this.runner = worker;
        L_2.i(executor);
        this.delegate = executor;
    }

    @Override
    public final void execute(final Runnable runnable) {
        L_2.i(runnable);

        final long sequence;
        final TaskRunnable task;
        synchronized (this.queue) {
            // In states 3 and 4 the task is only queued.
            if (this.state == 4 || this.state == 3) {
                this.queue.add(runnable);
                return;
            }
            sequence = this.sequence;
            // Wrapping with kind 0 keeps the task's toString. It also gives this submission its
            // own object, which the failure path below can find by identity.
            task = new TaskRunnable(0, runnable);
            this.queue.add(task);
            this.state = 2;
        }

        try {
            this.delegate.execute(this.runner);
        } catch (final RuntimeException | Error error) {
            synchronized (this.queue) {
                final int state = this.state;
                // removeLastOccurrence matches by equals, and TaskRunnable keeps Object's identity
                // equals, so only this call's wrapper can be removed. Any error that is not a
                // rejection is rethrown, and so is a rejection after the wrapper was removed. Only
                // a rejection whose wrapper is no longer in the queue falls through.
                boolean removed = (state == 1 || state == 2) && this.queue.removeLastOccurrence(task);
                if (!(error instanceof RejectedExecutionException) || removed) {
                    throw error;
                }
            }
            // The worker was rejected, but the task had already been taken from the queue.
            return;
        }

        if (this.state != 2) {
            return;
        }

        // Mark the worker as scheduled unless another submission has moved the state on.
        synchronized (this.queue) {
            // The state moves to 3 only while the sequence read at submission still matches and
            // the state is still 2. This keeps a change made meanwhile by another thread from
            // being overwritten.
            if (this.sequence == sequence && this.state == 2) {
                this.state = 3;
            }
        }
    }

    @Override
    public final String toString() {
        return "SequentialExecutor@" + System.identityHashCode(this) + "{" + this.delegate + "}";
    }
}

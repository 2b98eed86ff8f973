/*
 * Wraps a Runnable with an integer kind that selects how run() executes it. The task may run
 * directly, inside a catch that reports any Exception through pa.b_2.j, or after the calling
 * thread's priority is changed through android.os.Process.
 */
package app.concurrent;

import android.os.Process;

public final class TaskRunnable implements Runnable {
    // 0 and 1 run the task as is, 2 logs its failures, 3 runs it at default
    // thread priority and any other kind at background priority.
    public final int kind;
    public final Runnable task;

    public TaskRunnable(int kind, Runnable task) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public String toString() {
        // Only kind 0 forwards toString to the wrapped task, so a queued kind-0 wrapper prints as
        // its task. Other kinds print Object's default class@hash form.
        switch (this.kind) {
            case 0:
                return this.task.toString();
            default:
                return super.toString();
        }
    }

    @Override
    public final void run() {
        int currentLifecycle = this.kind;
        switch (currentLifecycle) {
            case 0:
                this.task.run();
                break;
            case 1:
                this.task.run();
                break;
            case 2:
                // Only Exception is caught, so an Error thrown by the task still propagates.
                try {
                    this.task.run();
                    return;
                } catch (Exception e) {
                    pa.b_2.j(e, "Executor", "Background execution failure.");
                    return;
                }
            case 3:
                // The priority set here is applied to the thread running this wrapper and is not
                // restored after the task returns.
                Process.setThreadPriority(0);
                this.task.run();
                break;
            default:
                Process.setThreadPriority(10);
                this.task.run();
                break;
        }
    }
}

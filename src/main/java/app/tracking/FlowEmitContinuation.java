/*
 * Resumable frame for SnapshotListCollector.emit. On resume it stores the result, sets the sign
 * bit of label and calls emit again with a null value and itself.
 */
package app.tracking;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowEmitContinuation extends ContinuationImpl {
    public final SnapshotListCollector collector;
    public Object result;
    public int label;

    public FlowEmitContinuation(final SnapshotListCollector collector, final Continuation content) {
        super(content);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Integer.MIN_VALUE sets only the sign bit, leaving the lower bits of label unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}

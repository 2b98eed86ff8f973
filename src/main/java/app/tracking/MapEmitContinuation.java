/*
 * Resumable frame for SnapshotListCollector.emit. On resume it stores the result, ORs the sign bit
 * into label and calls emit with a null value and itself, returning emit's result.
 */
package app.tracking;

public final class MapEmitContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final SnapshotListCollector collector;
    public Object result;
    public int label;

    public MapEmitContinuation(final SnapshotListCollector collector,
        final kotlin.coroutines.Continuation completion) {
        super(completion);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}

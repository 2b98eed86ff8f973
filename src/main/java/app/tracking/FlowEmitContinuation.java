package app.tracking;

/**
 * Holds the result and label for a suspended emit of the snapshot collector.
 */
public final class FlowEmitContinuation extends D8.c_2 {
    public final SnapshotListCollector collector;
    public Object result;
    public int label;

    public FlowEmitContinuation(final SnapshotListCollector collector, final B8.d_2 content) {
        super(content);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Sets the top bit of label before emit is re-entered with this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}

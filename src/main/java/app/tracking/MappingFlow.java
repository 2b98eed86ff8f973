package app.tracking;

/**
 * Wraps the upstream flow. The kind picks the SnapshotListCollector mode, 0, 1 or 2; any other
 * value uses mode 2.
 */
public final class MappingFlow implements ea.h_2 {
    public final ea.h_2 upstream;
    public final GeofenceRepository transform;
    public final int kind;

    public MappingFlow(final ea.h_2 upstream, final GeofenceRepository transform,
        final int kind) {
        this.upstream = upstream;
        this.transform = transform;
        this.kind = kind;
    }

    @Override
    public final Object collect(ea.i_2 collector,
        B8.d_2 completion) {
        switch (kind) {
            case 0: {
                SnapshotListCollector mapped = new SnapshotListCollector(collector, this.transform, 0);
                Object outcome = this.upstream.collect(mapped, completion);
                // A suspended outcome is passed on; any other outcome completes with Unit.
                return outcome != C8.a_2.COROUTINE_SUSPENDED ? x8.n_2.a : outcome;
            }
            case 1: {
                SnapshotListCollector mapped = new SnapshotListCollector(collector, this.transform, 1);
                Object outcome = this.upstream.collect(mapped, completion);
                return outcome != C8.a_2.COROUTINE_SUSPENDED ? x8.n_2.a : outcome;
            }
            default: {
                SnapshotListCollector mapped = new SnapshotListCollector(collector, this.transform, 2);
                Object outcome = this.upstream.collect(mapped, completion);
                return outcome != C8.a_2.COROUTINE_SUSPENDED ? x8.n_2.a : outcome;
            }
        }
    }
}

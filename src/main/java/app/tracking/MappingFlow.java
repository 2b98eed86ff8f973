/*
 * Flow that relays an upstream Flow through a SnapshotListCollector. The wrapper is built from the
 * downstream collector, the GeofenceRepository and a mode number. Each collect call collects the
 * upstream once through a new wrapper. Kinds 0 and 1 pass their own value as the mode, and any
 * other kind passes 2.
 */
package app.tracking;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class MappingFlow implements Flow<Object> {
    public final Flow upstream;
    public final GeofenceRepository repository;
    public final int kind;

    public MappingFlow(final Flow upstream, final GeofenceRepository repository,
        final int kind) {
        this.upstream = upstream;
        this.repository = repository;
        this.kind = kind;
    }

    @Override
    public final Object collect(FlowCollector collector,
        Continuation completion) {
        switch (kind) {
            case 0: {
                SnapshotListCollector mapped = new SnapshotListCollector(collector, this.repository, 0);
                Object outcome = this.upstream.collect(mapped, completion);
                // If the upstream collect suspends, the COROUTINE_SUSPENDED marker is returned as
                // is so the caller suspends too. Any other outcome means collection finished, and
                // it becomes Unit.
                return outcome != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : outcome;
            }
            case 1: {
                SnapshotListCollector mapped = new SnapshotListCollector(collector, this.repository, 1);
                Object outcome = this.upstream.collect(mapped, completion);
                return outcome != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : outcome;
            }
            default: {
                SnapshotListCollector mapped = new SnapshotListCollector(collector, this.repository, 2);
                Object outcome = this.upstream.collect(mapped, completion);
                return outcome != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : outcome;
            }
        }
    }
}

/*
 * Resumption state for MapType.loadState: invokeSuspend saves the resume value in result, sets the
 * sign bit of stateBits, and calls loadState again with this same continuation.
 */
package app.config;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SessionStateContinuation extends ContinuationImpl {
    public int stateBits;
    public final MapType owner;
    public MapType current;
    public Object result;

    public SessionStateContinuation(MapType mapType, ContinuationImpl completion) {
        super(completion);
        this.owner = mapType;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.loadState(this);
    }
}

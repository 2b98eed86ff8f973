/*
 * Resumption state for RequestTracker.updateConfig: invokeSuspend stores the resume value in
 * result, sets the sign bit of stateBits, and re-enters updateConfig with two null arguments and
 * this object.
 */
package app.config;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConfigUpdateContinuation extends ContinuationImpl {
    public Object result;
    public int stateBits;
    public final RequestTracker owner;

    public ConfigUpdateContinuation(RequestTracker requestTracker, ContinuationImpl completion) {
        super(completion);
        this.owner = requestTracker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.updateConfig(null, null, this);
    }
}

/*
 * Resumption state for ConfigFetcher.fetch: invokeSuspend records the value it is resumed with in
 * resumeValue, sets the sign bit of stateBits, and calls fetch again passing this same object.
 */
package app.config;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import ka.a_2;

public final class ConfigFetchContinuation extends ContinuationImpl {
    public final ConfigFetcher owner;
    public Object result;
    public Object resumeValue;
    public a_2 session;
    public int stateBits;

    public ConfigFetchContinuation(ConfigFetcher fetcher, ContinuationImpl completion) {
        super(completion);
        this.owner = fetcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resumeValue = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.fetch(this);
    }
}

/*
 * Saves the progress of MapCollector.emit across a suspension. On resume it stores the value, sets
 * the sign bit of stateFlags to mark a resumption and calls emit again with a null value and this
 * object.
 */
package app.tracking;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StorageStepContinuation extends ContinuationImpl {
        public Object result;
        public int stateFlags;
        public final MapCollector collector;

        public StorageStepContinuation(MapCollector collector, Continuation completion) {
            super(completion);
            this.collector = collector;
        }

        @Override
        public final Object invokeSuspend(Object result) {
            this.result = result;
            this.stateFlags |= Integer.MIN_VALUE;
            return this.collector.emit(null, this);
        }
    }

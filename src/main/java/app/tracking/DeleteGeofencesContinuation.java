/*
 * Saves the progress of GeofenceRepository.deleteGeofences across a suspension. On resume it
 * stores the value, marks stateFlags with the sign bit and re-enters deleteGeofences with a null
 * argument. The store field holds a repository reference between steps.
 */
package app.tracking;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeleteGeofencesContinuation extends ContinuationImpl {
        public GeofenceRepository store;
        public Object result;
        public int stateFlags;
        public final GeofenceRepository owner;

        public DeleteGeofencesContinuation(GeofenceRepository owner, ContinuationImpl completion) {
            super(completion);
            this.owner = owner;
        }

        @Override
        public final Object invokeSuspend(Object result) {
            this.result = result;
            this.stateFlags |= Integer.MIN_VALUE;
            return this.owner.deleteGeofences(null, this);
        }
    }

/*
 * Saves the progress of AccountService.saveProfile across a suspension. On resume it stores the
 * value, sets the sign bit of stateFlags and calls saveProfile again with a null argument and this
 * object.
 */
package app.tracking;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveProfileContinuation extends ContinuationImpl {
        public Object result;
        public int stateFlags;
        public final AccountService repo;

        public SaveProfileContinuation(AccountService repo, ContinuationImpl completion) {
            super(completion);
            this.repo = repo;
        }

        @Override
        public final Object invokeSuspend(Object result) {
            this.result = result;
            this.stateFlags |= Integer.MIN_VALUE;
            return this.repo.saveProfile(null, this);
        }
    }

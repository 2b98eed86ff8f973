/*
 * Saves the progress of AccountService.checkSession across a suspension. invokeSuspend stores the
 * resumed value, sets the sign bit of stateFlags to mark a resumption and calls checkSession again
 * with this object.
 */
package app.tracking;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CheckSessionContinuation extends ContinuationImpl {
        public Object result;
        public int stateFlags;
        public final AccountService repo;

        public CheckSessionContinuation(AccountService repo, ContinuationImpl completion) {
            super(completion);
            this.repo = repo;
        }

        @Override
        public final Object invokeSuspend(Object result) {
            this.result = result;
            this.stateFlags |= Integer.MIN_VALUE;
            return this.repo.checkSession(this);
        }
    }

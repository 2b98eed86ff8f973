/*
 * Saves the progress of AccountService.reloadUser across a suspension. invokeSuspend stores the
 * value, marks stateFlags with the sign bit and re-enters reloadUser. The repo field keeps a
 * repository reference between steps; it is separate from owner.
 */
package app.tracking;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReloadUserContinuation extends ContinuationImpl {
        public AccountService repo;
        public Object result;
        public int stateFlags;
        public final AccountService owner;

        public ReloadUserContinuation(AccountService owner, ContinuationImpl completion) {
            super(completion);
            this.owner = owner;
        }

        @Override
        public final Object invokeSuspend(Object result) {
            this.result = result;
            this.stateFlags |= Integer.MIN_VALUE;
            return this.owner.reloadUser(this);
        }
    }

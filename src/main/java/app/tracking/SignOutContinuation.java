/*
 * Saves the progress of AccountService.signOut across a suspension. On resume it stores the value,
 * sets the sign bit of stateFlags and calls signOut again with this object. The repo field is
 * separate from owner.
 */
package app.tracking;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SignOutContinuation extends ContinuationImpl {
        public AccountService repo;
        public Object result;
        public int stateFlags;
        public final AccountService owner;

        public SignOutContinuation(AccountService owner, ContinuationImpl completion) {
            super(completion);
            this.owner = owner;
        }

        @Override
        public final Object invokeSuspend(Object result) {
            this.result = result;
            this.stateFlags |= Integer.MIN_VALUE;
            return this.owner.signOut(this);
        }
    }

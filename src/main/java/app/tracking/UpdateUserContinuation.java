/*
 * Saves the progress of AccountService.updateUser across a suspension. invokeSuspend stores the
 * value, marks stateFlags with the sign bit and re-enters updateUser with a null argument.
 * cachedState keeps a FirebaseUser between steps, and repo is separate from owner.
 */
package app.tracking;

import com.google.firebase.auth.FirebaseUser;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdateUserContinuation extends ContinuationImpl {
        public AccountService repo;
        public FirebaseUser cachedState;
        public Object result;
        public int stateFlags;
        public final AccountService owner;

        public UpdateUserContinuation(AccountService owner, ContinuationImpl completion) {
            super(completion);
            this.owner = owner;
        }

        @Override
        public final Object invokeSuspend(Object result) {
            this.result = result;
            this.stateFlags |= Integer.MIN_VALUE;
            return this.owner.updateUser(null, this);
        }
    }

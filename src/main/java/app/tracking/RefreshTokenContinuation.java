/*
 * Saves the progress of AccountService.refreshToken across a suspension. On resume it stores the
 * value, sets the sign bit of stateFlags to mark a resumption and calls refreshToken again with
 * this object.
 */
package app.tracking;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshTokenContinuation extends ContinuationImpl {
        public Object result;
        public int stateFlags;
        public final AccountService repo;

        public RefreshTokenContinuation(AccountService repo, ContinuationImpl completion) {
            super(completion);
            this.repo = repo;
        }

        @Override
        public final Object invokeSuspend(Object result) {
            this.result = result;
            this.stateFlags |= Integer.MIN_VALUE;
            return this.repo.refreshToken(this);
        }
    }

/*
 * Saves the progress of AccountService.saveSession across a suspension. invokeSuspend stores the
 * value, marks stateFlags with the sign bit and re-enters saveSession with a null argument.
 * cachedState keeps the SignInCredential between steps.
 */
package app.tracking;

import com.google.android.gms.auth.api.identity.SignInCredential;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveSessionContinuation extends ContinuationImpl {
        public SignInCredential cachedState;
        public Object result;
        public int stateFlags;
        public final AccountService repo;

        public SaveSessionContinuation(AccountService repo, ContinuationImpl completion) {
            super(completion);
            this.repo = repo;
        }

        @Override
        public final Object invokeSuspend(Object result) {
            this.result = result;
            this.stateFlags |= Integer.MIN_VALUE;
            return this.repo.saveSession(null, this);
        }
    }

/*
 * Saves the progress of AppContextHolder.applySettings across a suspension. invokeSuspend stores
 * the resumed value in result and sets the sign bit of stateFlags so applySettings can tell a
 * resumption from a first call. It then re-enters applySettings with null arguments. The repo,
 * session and settings fields carry that method's locals between steps.
 */
package app.tracking;

import app.settings.TaggedHandler;
import app.settings.UserSettings;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ApplySettingsContinuation extends ContinuationImpl {
        public AppContextHolder repo;
        public TaggedHandler session;
        public UserSettings settings;
        public Object result;
        public int stateFlags;
        public final AppContextHolder owner;

        public ApplySettingsContinuation(AppContextHolder owner, ContinuationImpl completion) {
            super(completion);
            this.owner = owner;
        }

        @Override
        public final Object invokeSuspend(Object result) {
            this.result = result;
            this.stateFlags |= Integer.MIN_VALUE;
            return this.owner.applySettings(null, null, this);
        }
    }

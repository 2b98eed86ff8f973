/*
 * Coroutine body that turns one geofence event into two independent jobs on the IO dispatcher. One
 * job sends a topic message through TopicNotifier; the other runs GeofenceNotificationCoroutine.
 * create copies the captured strings into a fresh instance and records the scope, invoke chains
 * create with invokeSuspend, and invokeSuspend does the launching. It never suspends itself: it
 * returns the Job of the second launch in a single step and does not wait for either child.
 */
package app.tracking;

import com.sybetix.locationtracker.gps.tracker.phonetracker.GeofenceBroadcastReceiver;

import android.util.Log;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class GeofenceSyncJob extends SuspendLambda implements Function2<Object, Object, Object> {
        /**
         * Set by create to the CoroutineScope this body runs in; invokeSuspend casts it back and
         * launches both children into it.
         */
        public Object scope;

        public final GeofenceBroadcastReceiver geofenceReceiver;
        public final String title;
        public final String action;
        public final String geofenceName;
        public final String body;
        public final String circleId;
        public final String accessToken;

        public GeofenceSyncJob(GeofenceBroadcastReceiver receiver, String accessToken, String circleId, String title, String body, String action, String geofenceName, Continuation completion) {
            // Arity 2 matches the (scope, continuation) pair that invoke receives.
            super(2, completion);
            this.geofenceReceiver = receiver;
            this.accessToken = accessToken;
            this.circleId = circleId;
            this.title = title;
            this.body = body;
            this.action = action;
            this.geofenceName = geofenceName;
        }

        @Override
        public final Continuation create(Object scope, Continuation completion) {
            String action = this.action;
            String geofenceName = this.geofenceName;
            GeofenceSyncJob job = new GeofenceSyncJob(geofenceReceiver, accessToken, circleId, title, body, action, geofenceName, completion);
            job.scope = scope;
            return job;
        }

        @Override
        public final Object invoke(Object scope, Object completion) {
            // Each call builds a new instance through create, so the scope recorded for one start
            // is not shared with another.
            return ((GeofenceSyncJob) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object result) {
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            // Rethrows if the incoming value carries a failure, before either child is launched.
            ResultKt.throwOnFailure(result);
            CoroutineScope scope = (CoroutineScope) this.scope;
            CoroutineDispatcher dispatcher = Dispatchers.getIO();
            String title = this.title;
            String body = this.body;
            GeofenceBroadcastReceiver receiver = geofenceReceiver;
            String accessToken = this.accessToken;
            String circleId = this.circleId;
            String action = this.action;
            String geofenceName = this.geofenceName;
            TopicNotifier notifier = new TopicNotifier(receiver, accessToken, circleId, title, body, action);
            // Both children use the enclosing scope's context with the IO dispatcher and are
            // scheduled at once, so they run side by side.
            BuildersKt.launch(scope, dispatcher, CoroutineStart.DEFAULT, (Function2<CoroutineScope, Continuation<? super Unit>, Object>) (s, c) -> {
                // A send that cannot reach the messaging address is logged, so it does not cancel
                // the notification job beside it.
                try {
                    // send receives the child coroutine's continuation, and whatever it returns
                    // becomes the lambda's result.
                    return notifier.send(c);
                } catch (Exception e) {
                    Log.e("TopicNotifier", "Topic message not sent", e);
                    return Unit.INSTANCE;
                }
            });
            // The geofence name is passed only to the notification coroutine, not to the topic notifier.
            return BuildersKt.launch(scope, dispatcher, CoroutineStart.DEFAULT, new GeofenceNotificationCoroutine(receiver, circleId, title, body, action, geofenceName, null));
        }
    }

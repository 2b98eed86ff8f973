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

/**
 * Coroutine body that starts two child jobs on the same dispatcher: a topic notification and a
 * geofence notification, both built from the captured receiver and strings.
 */
public final class GeofenceSyncJob extends SuspendLambda implements Function2<Object, Object, Object> {
        public Object scope;

        public final GeofenceBroadcastReceiver geofenceReceiver;
        public final String geofenceId;
        public final String groupId;
        public final String message;
        public final String phoneNumber;
        public final String sessionToken;
        public final String userId;

        /**
         * The trailing Continuation is the completion; the arity 2 passed to the super constructor
         * matches the (scope, completion) shape of invoke.
         */
        public GeofenceSyncJob(GeofenceBroadcastReceiver receiver, String userId, String sessionToken, String geofenceId, String phoneNumber, String groupId, String message, Continuation completion) {
            super(2, completion);
            this.geofenceReceiver = receiver;
            this.userId = userId;
            this.sessionToken = sessionToken;
            this.geofenceId = geofenceId;
            this.phoneNumber = phoneNumber;
            this.groupId = groupId;
            this.message = message;
        }

        @Override
        public final Continuation create(Object scope, Continuation completion) {
            String groupId = this.groupId;
            String message = this.message;
            GeofenceSyncJob job = new GeofenceSyncJob(geofenceReceiver, userId, sessionToken, geofenceId, phoneNumber, groupId, message, completion);
            job.scope = scope;
            return job;
        }

        @Override
        public final Object invoke(Object scope, Object completion) {
            // Each invocation runs on a new instance from create, so one job's scope field is
            // never shared between launches.
            return ((GeofenceSyncJob) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object result) {
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            // Rethrows if the resumed result is a failure before any child is launched.
            ResultKt.throwOnFailure(result);
            CoroutineScope scope = (CoroutineScope) this.scope;
            CoroutineDispatcher dispatcher = Dispatchers.getIO();
            String geofenceId = this.geofenceId;
            String phoneNumber = this.phoneNumber;
            GeofenceBroadcastReceiver receiver = geofenceReceiver;
            String userId = this.userId;
            String sessionToken = this.sessionToken;
            String groupId = this.groupId;
            String message = this.message;
            // The first launch's job is discarded; only the second launch's job is returned as
            // this coroutine's result.
            TopicNotifier notifier = new TopicNotifier(receiver, userId, sessionToken, geofenceId, phoneNumber, groupId);
            BuildersKt.launch(scope, dispatcher, CoroutineStart.DEFAULT, (Function2<CoroutineScope, Continuation<? super Unit>, Object>) (s, c) -> {
                // A send that cannot reach the messaging address is logged, so it does not cancel
                // the notification job beside it.
                try {
                    return notifier.send(c);
                } catch (Exception e) {
                    Log.e("TopicNotifier", "Topic message not sent", e);
                    return Unit.INSTANCE;
                }
            });
            // The message is passed only to the notification coroutine, not to the topic notifier.
            return BuildersKt.launch(scope, dispatcher, CoroutineStart.DEFAULT, new GeofenceNotificationCoroutine(receiver, sessionToken, geofenceId, phoneNumber, groupId, message, null));
        }
    }

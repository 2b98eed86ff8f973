/*
 * Suspend lambda that builds a geofence event payload from strings captured at creation. create
 * copies every captured field into a fresh instance bound to the given completion. invoke runs
 * that copy's body at once with Unit. invokeSuspend assembles six key/value pairs into a map and
 * finishes without suspending.
 */
package app.tracking;

import com.sybetix.locationtracker.gps.tracker.phonetracker.GeofenceBroadcastReceiver;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class GeofenceNotificationCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String circleId;
    public final String title;
    public final String body;
    public final String action;
    public final GeofenceBroadcastReceiver receiver;
    public final String geofenceName;

    public GeofenceNotificationCoroutine(final GeofenceBroadcastReceiver receiver,
        final String circleId, final String title, final String body,
        final String action, final String geofenceName,
        final Continuation completion) {
        super(2, completion);
        this.receiver = receiver;
        this.circleId = circleId;
        this.title = title;
        this.body = body;
        this.action = action;
        this.geofenceName = geofenceName;
    }

    @Override
    public final Continuation create(final Object value, final Continuation completion) {
        return new GeofenceNotificationCoroutine(
            this.receiver, this.circleId, this.title, this.body,
            this.action, this.geofenceName, completion);
    }

    @Override
    public final Object invoke(final Object scope, final Object completion) {
        GeofenceNotificationCoroutine coroutine =
            (GeofenceNotificationCoroutine) this.create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // invoke returns Unit whatever invokeSuspend returns.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // throwOnFailure rethrows when the incoming result is a failed Result, so such a failure
        // surfaces before any pair is built.
        ResultKt.throwOnFailure(result);
        
        Pair[] pairs = new Pair[6];
        // The type entry is always the literal geofence_event, whatever the captured strings hold.
        pairs[0] = new Pair("type", "geofence_event");
        pairs[1] = new Pair("title", this.title);
        pairs[2] = new Pair("body", this.body);
        
        pairs[3] = new Pair("action", this.action);
        pairs[4] = new Pair("geofenceName", this.geofenceName);
        // Wall-clock milliseconds since the Unix epoch, as decimal text; for example 12345 becomes
        // "12345".
        String timestamp = String.valueOf(System.currentTimeMillis());
        pairs[5] = new Pair("timestamp", timestamp);
        
        // mapOf keeps insertion order, so iterating the map follows the array order from type to
        // timestamp.
        MapsKt.mapOf(pairs);

        return Unit.INSTANCE;
    }
}

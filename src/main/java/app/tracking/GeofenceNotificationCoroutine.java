package app.tracking;

import com.sybetix.locationtracker.gps.tracker.phonetracker.GeofenceBroadcastReceiver;

/**
 * Builds the data map for a single geofence event.
 */
public final class GeofenceNotificationCoroutine extends D8.i_2 implements K8.c_2 {
    public final String geofenceId;
    public final String title;
    public final String body;
    public final String action;
    public final GeofenceBroadcastReceiver receiver;
    public final String geofenceName;

    public GeofenceNotificationCoroutine(final GeofenceBroadcastReceiver receiver,
        final String geofenceId, final String title, final String body,
        final String action, final String geofenceName,
        final B8.d_2 completion) {
        // Arity 2 matches invoke, which takes a scope and a completion.
        super(2, completion);
        this.receiver = receiver;
        this.geofenceId = geofenceId;
        this.title = title;
        this.body = body;
        this.action = action;
        this.geofenceName = geofenceName;
    }

    @Override
    public final B8.d_2 create(final Object value, final B8.d_2 completion) {
        return new GeofenceNotificationCoroutine(
            this.receiver, this.geofenceId, this.title, this.body,
            this.action, this.geofenceName, completion);
    }

    @Override
    public final Object invoke(final Object scope, final Object completion) {
        GeofenceNotificationCoroutine coroutine =
            (GeofenceNotificationCoroutine) this.create((ba.D_2) scope, (B8.d_2) completion);
        x8.n_2 unit = x8.n_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        C8.a_2 suspended = C8.a_2.COROUTINE_SUSPENDED;
        L3.b_2.N(result);
        int state = GeofenceBroadcastReceiver.STATE;
        
        x8.g_2[] pairs = new x8.g_2[6];
        pairs[0] = new x8.g_2("type", "geofence_event");
        pairs[1] = new x8.g_2("title", this.title);
        pairs[2] = new x8.g_2("body", this.body);
        
        pairs[3] = new x8.g_2("action", this.action);
        pairs[4] = new x8.g_2("geofenceName", this.geofenceName);
        // Wall-clock milliseconds as a decimal string, taken when the coroutine runs rather than
        // when it was created.
        String timestamp = String.valueOf(System.currentTimeMillis());
        pairs[5] = new x8.g_2("timestamp", timestamp);
        
        // The map gets exactly six keys. A null title, body, action or name is kept as a null
        // value.
        y8.y_2.M(pairs);

        return x8.n_2.a;
    }
}

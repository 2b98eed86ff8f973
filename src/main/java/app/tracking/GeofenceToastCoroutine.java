package app.tracking;

import com.sybetix.locationtracker.gps.tracker.phonetracker.models.GeofenceModel;

/**
 * Shows a single toast built from the count and the geofence name.
 */
public final class GeofenceToastCoroutine extends D8.i_2 implements K8.c_2 {
    public final String count;
    public final GeofenceModel geofence;

    public GeofenceToastCoroutine(final String count, final GeofenceModel geofence,
        final B8.d_2 completion) {
        super(2, completion);
        this.count = count;
        this.geofence = geofence;
    }

    @Override
    public final B8.d_2 create(final Object value, final B8.d_2 completion) {
        return new GeofenceToastCoroutine(
            this.count, geofence, completion);
    }

    @Override
    public final Object invoke(final Object scope, final Object completion) {
        GeofenceToastCoroutine coroutine = (GeofenceToastCoroutine) this.create((ba.D_2) scope, (B8.d_2) completion);
        x8.n_2 unit = x8.n_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        C8.a_2 suspended = C8.a_2.COROUTINE_SUSPENDED;
        L3.b_2.N(result);
        ea.Q_2 messages = ToastUtils.messages;
        // The count string is used as is. For count "3" and name "Zone", this reads "You have 3
        // Zone!".
        ToastUtils.show("You have " + this.count + " " + this.geofence.getName() + "!");
        return x8.n_2.a;
    }
}

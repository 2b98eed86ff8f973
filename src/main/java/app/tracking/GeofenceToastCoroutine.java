/*
 * Suspend lambda bound to an action string and a GeofenceModel. create makes a copy tied to the
 * new completion, and invoke runs that copy at once with Unit as its input, returning Unit.
 */
package app.tracking;

import com.sybetix.locationtracker.gps.tracker.phonetracker.models.GeofenceModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Shows a single toast built from the action and the geofence name.
 */
public final class GeofenceToastCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String action;
    public final GeofenceModel geofence;

    public GeofenceToastCoroutine(final String action, final GeofenceModel geofence,
        final Continuation completion) {
        super(2, completion);
        this.action = action;
        this.geofence = geofence;
    }

    @Override
    public final Continuation create(final Object value, final Continuation completion) {
        // The geofence reference is passed along, so the copy shares the same GeofenceModel
        // object.
        return new GeofenceToastCoroutine(
            this.action, geofence, completion);
    }

    @Override
    public final Object invoke(final Object scope, final Object completion) {
        GeofenceToastCoroutine coroutine = (GeofenceToastCoroutine) this.create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed incoming Result is rethrown here, before any toast text is built.
        ResultKt.throwOnFailure(result);
        // The action string is used as is. For action "entered" and name "Zone", this reads "You
        // have entered Zone!".
        ToastUtils.INSTANCE.show("You have " + this.action + " " + this.geofence.getName() + "!");
        return Unit.INSTANCE;
    }
}

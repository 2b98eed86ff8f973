/*
 * Suspend lambda that reverse-geocodes a fixed map point for the fence creation screen, returning
 * the list from Geocoder.getFromLocation in the default locale. create and invoke ignore the scope
 * argument and build a fresh instance with the same activity and point. invokeSuspend does the
 * lookup in one step with no suspension point, so its return value is the lambda's result.
 */
package app.ui2;

import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.CreateFenceActivity;

import java.util.Locale;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CreateFenceGeocodeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CreateFenceActivity activity;
    public final LatLng location;

    public CreateFenceGeocodeCoroutine(CreateFenceActivity _activity, LatLng _location, Continuation _completion) {
        super(2, _completion);
        this.activity = _activity;
        this.location = _location;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new CreateFenceGeocodeCoroutine(this.activity, this.location, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((CreateFenceGeocodeCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        try {
            ResultKt.throwOnFailure(result);
            // getFromLocation blocks the calling thread, so the dispatcher this coroutine runs on
            // decides whether the main thread waits; maxResults of 1 yields at most one address,
            // and the list may be empty when nothing matches.
            return new Geocoder(activity, Locale.getDefault()).getFromLocation(location.latitude, location.longitude, 1);
        } catch (Throwable th) {
            // Any failure, checked or not, leaves the coroutine unchanged and reaches whoever
            // awaits the result.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions (such as the geocoder's IOException) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

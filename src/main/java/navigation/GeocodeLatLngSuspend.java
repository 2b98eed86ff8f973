/*
 * Coroutine body that turns one LatLng into addresses through the platform Geocoder, using the
 * default locale and the context from locationService. invoke builds a fresh copy through create
 * and runs it at once. The lookup has no suspension point, so it blocks the running thread until
 * Geocoder returns.
 */
package navigation;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

public final class GeocodeLatLngSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LatLng latLng;
    public final NavigationFragment locationService;

    public GeocodeLatLngSuspend(NavigationFragment locationService, LatLng latLng, Continuation continuation) {
        super(2, continuation);
        this.locationService = locationService;
        this.latLng = latLng;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The value argument is ignored; the copy carries only the captured fragment and
        // coordinates.
        return new GeocodeLatLngSuspend(this.locationService, this.latLng, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The scope is cast but not kept, and Unit is passed as the starting result.
        return ((GeocodeLatLngSuspend) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            // Throws at once if the coroutine resumed with a failure, before any lookup.
            ResultKt.throwOnFailure(result);
            // A maxResults of 1 asks for at most one address in the returned list.
            return new Geocoder(this.locationService.requireContext(), Locale.getDefault()).getFromLocation(this.latLng.latitude, this.latLng.longitude, 1);
        } catch (Throwable throwable) {
            // getFromLocation declares IOException, and this rethrow lets it escape invokeSuspend,
            // which declares no checked exceptions.
            throw rethrowUnchecked(throwable);
        }
    }

    // Throws any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

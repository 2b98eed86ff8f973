/*
 * Coroutine body that looks up addresses for a place name through the platform Geocoder, using the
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

import java.util.Locale;

public final class GeocodeNameSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String locationName;
    public final NavigationFragment locationService;

    public GeocodeNameSuspend(NavigationFragment locationService, String locationName, Continuation continuation) {
        super(2, continuation);
        this.locationService = locationService;
        this.locationName = locationName;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The value argument is ignored; the copy carries only the captured fragment and name.
        return new GeocodeNameSuspend(this.locationService, this.locationName, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The scope is cast but not kept, and Unit is passed as the starting result.
        return ((GeocodeNameSuspend) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            // Throws at once if the coroutine resumed with a failure, before any lookup.
            ResultKt.throwOnFailure(result);
            // A maxResults of 1 asks for at most one matching address in the returned list.
            return new Geocoder(this.locationService.requireContext(), Locale.getDefault()).getFromLocationName(this.locationName, 1);
        } catch (Throwable throwable) {
            // getFromLocationName declares IOException, and this rethrow lets it escape
            // invokeSuspend, which declares no checked exceptions.
            throw rethrowUnchecked(throwable);
        }
    }

    // Throws any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

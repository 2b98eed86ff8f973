/*
 * Suspend lambda that reverse-geocodes a fixed map point for the navigation screen, returning the
 * list from Geocoder.getFromLocation in the default locale. create and invoke ignore the scope
 * argument and build a fresh instance with the same fragment and point. invokeSuspend does the
 * lookup in one step with no suspension point.
 */
package app.ui2;

import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;
import navigation.NavigationFragment;

import java.util.Locale;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class NavigationGeocodeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NavigationFragment screen;
    public final LatLng location;

    public NavigationGeocodeCoroutine(NavigationFragment _screen, LatLng _location, Continuation _completion) {
        super(2, _completion);
        this.screen = _screen;
        this.location = _location;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new NavigationGeocodeCoroutine(this.screen, this.location, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((NavigationGeocodeCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        try {
            ResultKt.throwOnFailure(result);
            // requireContext throws IllegalStateException if the fragment is not attached when
            // this runs; getFromLocation blocks the calling thread, and with maxResults 1 the list
            // holds at most one address and may be empty.
            return new Geocoder(screen.requireContext(), Locale.getDefault()).getFromLocation(location.latitude, location.longitude, 1);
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

/*
 * Suspend lambda that takes each MapProperties value and passes it to the screen's loadingLiveData
 * through j. invoke builds a fresh instance per value with create, so no value carries over
 * between calls, and invokeSuspend runs through in one step without suspending, returning Unit.
 */
package app.ui2;

import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.GroupScreen;

import app.circles.MapProperties;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import shared.AppHelpers;

public final class GroupScreenLocationCollector extends SuspendLambda implements Function2 {
    public final GroupScreen screen;
    public Object value;

    public GroupScreenLocationCollector(GroupScreen _screen, Continuation _completion) {
        super(2, _completion);
        this.screen = _screen;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        GroupScreenLocationCollector continuation2 = new GroupScreenLocationCollector(this.screen, completion);
        // The value is kept on the new instance because invokeSuspend is resumed with Unit, not
        // with the value itself.
        continuation2.value = value;
        return continuation2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The first argument must be a MapProperties; any other type fails this cast.
        return ((GroupScreenLocationCollector) create((MapProperties) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        AppHelpers.throwOnFailure(result);
        MapProperties properties = (MapProperties) value;
        screen.loadingLiveData.j(properties);
        return Unit.INSTANCE;
    }
}

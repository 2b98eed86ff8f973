/*
 * Suspend lambda that takes each MapUiSettings value and passes it to the screen's membersLiveData
 * through j. invoke builds a fresh instance per value with create, so no value carries over
 * between calls, and invokeSuspend runs through in one step without suspending, returning Unit.
 */
package app.ui2;

import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.GroupScreen;

import app.circles.MapUiSettings;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import shared.AppHelpers;

public final class GroupScreenSelectionCollector extends SuspendLambda implements Function2 {
    public Object item;
    public final GroupScreen screen;

    public GroupScreenSelectionCollector(GroupScreen _screen, Continuation _completion) {
        super(2, _completion);
        this.screen = _screen;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        GroupScreenSelectionCollector obj = new GroupScreenSelectionCollector(this.screen, completion);
        // The value is kept on the new instance because invokeSuspend is resumed with Unit, not
        // with the value itself.
        obj.item = value;
        return obj;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The first argument must be a MapUiSettings; any other type fails this cast.
        return ((GroupScreenSelectionCollector) create((MapUiSettings) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        AppHelpers.throwOnFailure(result);
        MapUiSettings settings = (MapUiSettings) this.item;
        screen.membersLiveData.j(settings);
        return Unit.INSTANCE;
    }
}

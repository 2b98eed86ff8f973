/*
 * Suspend lambda that takes each Boolean and passes it to the screen's isAdminLiveData through j.
 * invoke builds a fresh instance per value with create, so no flag carries over between calls, and
 * invokeSuspend runs through in one step without suspending, returning Unit.
 */
package app.ui2;

import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.GroupScreen;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import shared.AppHelpers;

public final class GroupScreenPrimaryToggleCollector extends SuspendLambda implements Function2 {
    public boolean flag;
    public final GroupScreen screen;

    public GroupScreenPrimaryToggleCollector(GroupScreen _screen, Continuation _completion) {
        super(2, _completion);
        this.screen = _screen;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        GroupScreenPrimaryToggleCollector groupScreenPrimaryToggleCollector = new GroupScreenPrimaryToggleCollector(this.screen, completion);
        // The flag is unboxed here and stored on the instance, since invokeSuspend only receives
        // Unit; a null Boolean throws NullPointerException before anything reaches the screen.
        groupScreenPrimaryToggleCollector.flag = ((Boolean) value).booleanValue();
        return groupScreenPrimaryToggleCollector;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((GroupScreenPrimaryToggleCollector) create((Boolean) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        AppHelpers.throwOnFailure(result);
        boolean z = this.flag;
        screen.isAdminLiveData.j(z);
        return Unit.INSTANCE;
    }
}

/*
 * Suspend lambda of two parameters that logs a failed remote config fetch. create copies the error
 * text into a fresh instance, invoke builds that instance and runs it at once, and invokeSuspend
 * writes the text to the error log and returns Unit without suspending.
 */
package app.config;

import android.util.Log;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import shared.AppHelpers;

public final class RemoteConfigFetchCoroutine extends SuspendLambda implements Function2 {
    public Object errorReason;

    public RemoteConfigFetchCoroutine(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        RemoteConfigFetchCoroutine remoteConfigFetchCoroutine = new RemoteConfigFetchCoroutine(2, continuation);
        // The reason is stored on the new instance because invokeSuspend is later called with
        // Unit, not with the reason.
        remoteConfigFetchCoroutine.errorReason = obj;
        return remoteConfigFetchCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a String; any other type fails this cast before anything is
        // logged.
        return ((RemoteConfigFetchCoroutine) create((String) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        AppHelpers.throwOnFailure(obj);
        Log.e("SessionConfigFetcher", "Error failing to fetch the remote configs: " + ((String) this.errorReason));
        return Unit.INSTANCE;
    }
}

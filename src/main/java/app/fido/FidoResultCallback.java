/*
 * Turns a callback into a Task result: when zzb receives a status and a pending intent, both go
 * with the completion source given at construction to CoroutineIntrinsics.setTaskResult.
 */
package app.fido;

import util.CoroutineIntrinsics;

import android.app.PendingIntent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.fido.zzq;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class FidoResultCallback extends zzq {
    public final TaskCompletionSource completionSource;

    public FidoResultCallback(TaskCompletionSource source) {
        super();
        this.completionSource = source;
    }

    @Override
    public final void zzb(Status status, PendingIntent pendingIntent) {
        CoroutineIntrinsics.setTaskResult(status, pendingIntent, completionSource);
    }
}

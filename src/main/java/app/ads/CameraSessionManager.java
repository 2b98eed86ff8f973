/*
 * Holds session state for a camera set-up and builds capture sessions from surface futures. The
 * QuirkSet constructor uses the presence of SessionQuirk to make sessionHolder either a
 * callback-driven future or an already-completed empty one. The no-argument constructor only
 * creates a Handler; release uses both the handler and the active flag.
 */
package app.ads;

import app.dispatch2.QuirkSet;

import app.fragment.TaskCallback;

import camera.SurfaceMode;

import android.app.Activity;
import android.hardware.camera2.CameraDevice;
import android.os.Handler;

import capture.SessionTask;
import capture.SurfaceEntry;

import concurrent.CallbackFutures;

import futures.ChainedFuture;
import futures.CombinedFuture;
import futures.DoneFuture;
import futures.FutureOps;

import java.util.ArrayList;
import java.util.List;

import params.SessionConfig;

import quirks.SessionQuirk;

import receivers.StateReceiver;

public final class CameraSessionManager
{

    public Object sessionHolder;
    public Object context,receiver;
    public Object handler;

    public boolean isActive;
    public boolean isRegistered;
    public static boolean isInitialized;

    public CameraSessionManager(final QuirkSet cameraEnumerator)
    {

        this.context =  new Object();
        this.receiver = new SessionTask(this, 3);
        // isActive records whether SessionQuirk is in the set; release unregisters a receiver only
        // when it is true.
        if (isActive = cameraEnumerator.contains(SessionQuirk.class))
        {
            this.sessionHolder = CallbackFutures.create(new TaskCallback(this,13));
        }
        else
        {
            this.sessionHolder = DoneFuture.EMPTY;
        }
    }

    public static ChainedFuture createSession(CameraDevice device, SessionConfig config, List outputs, ArrayList<SurfaceEntry> uses, TaskCallback fullScreenContentCallback)
    {
        // The surfaces of all entries are gathered in order and combined into one future on
        // SurfaceMode's executor. The f_2 built from the callback, device, config and outputs is
        // then given to FutureOps.transform with that future.
        List surfaces = new ArrayList();

        for (SurfaceEntry next : uses) {
            surfaces.add(next.getSurface());
        }
        //noinspection unchecked
        ChainedFuture of = ChainedFuture.from(new CombinedFuture(new ArrayList(surfaces), false, SurfaceMode.executor()));
        androidx.fragment.app.f_2 task = new androidx.fragment.app.f_2(fullScreenContentCallback , device , config , outputs);
        return FutureOps.transform(of, task , SurfaceMode.executor());
    }

    public void release()
    {
        ((Handler) this.handler).removeCallbacksAndMessages(null);
        if (this.isActive)
        {
            ((Activity) this.context).unregisterReceiver((StateReceiver) this.sessionHolder);
            // Clearing isActive makes a repeated release skip the unregister call.
            this.isActive = false;
        }
    }

    public CameraSessionManager()
    {
        this.handler = new Handler();
    }
}

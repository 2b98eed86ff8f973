/*
 * Callback whose action depends on variant. Variant 0 releases a Surface and its SurfaceTexture
 * when a SurfaceResult arrives. Any other variant closes a preview surface holder on a
 * SurfaceEvent and detaches its Surface from the session's camera device. The two Object fields
 * are cast differently for each variant, so each constructor call must pair the variant with
 * matching types or accept throws ClassCastException.
 */
package app.camera;

import app.callbacks.CameraDevice2;
import app.callbacks.CameraSession;
import app.callbacks.PreviewSurfaceHolder;

import app.dispatch.SurfaceEvent;
import app.dispatch.SurfaceResult;

import pool.ValueConsumer;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public final class SurfaceListener implements ValueConsumer {
    public final int variant;
    public final Object resource;
    public final Object requestedSize;

    public SurfaceListener(int variant, Object resource, Object requestedSize) {
        this.variant = variant;
        this.resource = resource;
        this.requestedSize = requestedSize;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.variant) {
            case 0:
                SurfaceResult surfaceResult = (SurfaceResult) obj;
                ((Surface) this.resource).release();
                ((SurfaceTexture) this.requestedSize).release();
                return;
            default:
                SurfaceEvent surfaceEvent = (SurfaceEvent) obj;
                CameraSession cameraSession = (CameraSession) this.resource;
                PreviewSurfaceHolder previewSurface = (PreviewSurfaceHolder) this.requestedSize;
                previewSurface.close();
                // A null result means the holder had no Surface registered in the session, and
                // then the device is left untouched.
                Surface surface = (Surface) cameraSession.surfaces.remove(previewSurface);
                if (surface != null) {
                    CameraDevice2 cameraDevice2 = cameraSession.device;
                    cameraDevice2.checkState(true);
                    cameraDevice2.checkThread();
                    cameraDevice2.removeSurface(surface, true);
                    return;
                }
                return;
        }
    }
}

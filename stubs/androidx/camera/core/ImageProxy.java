// Stand-in for CameraX (androidx.camera.core.ImageProxy), not the real library: a camera frame as
// the app's analyzer reads it. The stand-in camera delivers none.
package androidx.camera.core;

import java.nio.ByteBuffer;

public interface ImageProxy extends AutoCloseable {
    /** An android.graphics.ImageFormat, e.g. YUV_420_888 (35). */
    int getFormat();

    int getWidth();

    int getHeight();

    PlaneProxy[] getPlanes();

    @Override
    void close();

    /**
     * Lacks CameraX's getPixelStride.
     */
    interface PlaneProxy {
        ByteBuffer getBuffer();

        int getRowStride();
    }
}

// Stand-in for CameraX (androidx.camera.core.Camera), not the real library: what
// bindToLifecycle returns. The app uses none of its controls.
package androidx.camera.core;

/**
 * Declares none of the real getCameraControl or getCameraInfo.
 */
public interface Camera {
}

// Stand-in for CameraX (androidx.camera.core.UseCase), not the real library: what
// ProcessCameraProvider.bindToLifecycle binds (Preview, ImageAnalysis).
package androidx.camera.core;

public abstract class UseCase {
    UseCase() {
    }
}

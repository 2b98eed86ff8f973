// Stand-in for CameraX (androidx.camera.core.Preview), not the real library: the camera preview
// use case; it keeps the surface provider it is given. No frames are ever produced.
package androidx.camera.core;

public final class Preview extends UseCase {
    /** Where preview frames would go (PreviewView's provider). The stand-in never asks it for a surface. */
    public interface SurfaceProvider {
    }

    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    /**
     * Takes no settings, unlike CameraX's Preview.Builder.
     */
    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}

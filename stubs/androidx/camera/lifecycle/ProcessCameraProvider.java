// Stand-in for CameraX (androidx.camera.lifecycle.ProcessCameraProvider), not the real library: a
// device with a back and a front camera. Binding succeeds (on the main thread, to a lifecycle that
// is not destroyed) and is undone when that lifecycle is destroyed, but no frame is ever delivered.
package androidx.camera.lifecycle;

import android.content.Context;
import android.os.Looper;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * There is no unbind or unbindAll, unlike CameraX; use cases leave only when their lifecycle is
 * destroyed.
 */
public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final List<UseCase> bound = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    /** Completes at once; listeners run on the executor they were added with. */
    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        if (context == null) {
            throw new NullPointerException("context must not be null");
        }
        return CallbackToFutureAdapter.getFuture(completer -> {
            completer.set(INSTANCE);
            return "ProcessCameraProvider.getInstance";
        });
    }

    public boolean hasCamera(CameraSelector cameraSelector) {
        Integer lensFacing = cameraSelector.getLensFacing();
        return lensFacing == null || lensFacing == CameraSelector.LENS_FACING_BACK
                || lensFacing == CameraSelector.LENS_FACING_FRONT;
    }

    public Camera bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("bindToLifecycle must be called on the main thread");
        }
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            throw new IllegalArgumentException("Trying to bind use cases to a destroyed lifecycle");
        }
        if (!hasCamera(cameraSelector)) {
            throw new IllegalArgumentException("Provided camera selector unable to resolve a camera for the given use case");
        }
        List<UseCase> added = new ArrayList<>(Arrays.asList(useCases));
        added.removeAll(Collections.singleton(null));
        // Adds a use case even if it is already bound, so it can appear twice; CameraX rejects a
        // use case bound to a different lifecycle.
        bound.addAll(added);
        lifecycleOwner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(LifecycleOwner owner) {
                bound.removeAll(added);
            }
        });
        return new Camera() {
        };
    }

    public boolean isBound(UseCase useCase) {
        return bound.contains(useCase);
    }
}

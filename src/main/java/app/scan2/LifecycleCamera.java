/*
 * Binds one CameraInternal to a LifecycleOwner as a lifecycle observer. The camera starts and
 * stops with ON_START and ON_STOP, its control is made active or inactive on ON_RESUME and
 * ON_PAUSE, and its use cases are removed on ON_DESTROY. The constructor first matches the camera
 * to the owner's current state. suspend and resume let callers hold the camera stopped whatever
 * the lifecycle does. When a method needs both this object's lock and the camera's lock, it takes
 * this object's lock first.
 */
package app.scan2;

import control.CameraControlSource;

import extensions.CameraControl;
import extensions.ExtensionConfig;
import extensions.ExtensionDefaults;
import extensions.ExtensionScreen;

import camera.CameraInternal;
import camera.CameraException;

import config.OptionBundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

public final class LifecycleCamera implements LifecycleObserver, CameraControlSource {

    /**
     * Guards suspended and the use-case updates; Java monitors are reentrant, so suspend and
     * resume can call onStop and onStart while holding it.
     */
    public final Object lock = new Object();

    public final LifecycleOwner lifecycleOwner;

    public final CameraInternal camera;
    /**
     * While true, onStart and onStop leave the camera alone; suspend sets it and resume clears it.
     */
    public boolean suspended = false;

    public LifecycleCamera(LifecycleOwner lifecycleOwner, CameraInternal camera) {
        this.lifecycleOwner = lifecycleOwner;
        this.camera = camera;
        // An owner already at STARTED or later, such as RESUMED, gets a started camera at once;
        // any earlier state stops it.
        if (((LifecycleRegistry) lifecycleOwner.getLifecycle()).d.compareTo(Lifecycle.State.STARTED) >= 0) {
            camera.start();
        } else {
            camera.stop();
        }
        lifecycleOwner.getLifecycle().a(this);
    }

    @Override
    public CameraControl getCameraControl() {
        return this.camera.cameraControl;
    }

    // The given config is not read; the default extension config is applied instead.
    public void setExtensionConfig(ExtensionConfig extensionConfig) {
        CameraInternal camera = this.camera;
        synchronized (camera.lock) {
            OptionBundle defaultConfig = ExtensionDefaults.defaultConfig;
            // The switch is refused only while use cases are bound and the current config's
            // identity differs from the default's; with no use cases any config may be replaced.
            if (!camera.useCases.isEmpty() && !((ExtensionScreen) ((OptionBundle) camera.extendedConfig).identity).equals((ExtensionScreen) defaultConfig.identity)) {
                throw new IllegalStateException("Need to unbind all use cases before binding with extension enabled");
            }
            camera.extendedConfig = defaultConfig;
            if (defaultConfig.getOption(ExtensionConfig.optionKey, null) != null) {
                throw new ClassCastException();
            }
            camera.extensionHandler.getClass();
            camera.controlInternal.setConfig(camera.extendedConfig);
        }
    }

    /**
     * Merges list into the camera's current use cases, keeping their order and dropping duplicates
     * through the LinkedHashSet, then reattaches the whole set; an IllegalArgumentException from
     * attaching is rethrown as CameraException with the same message.
     */
    public void addUseCases(List list) throws CameraException {
        synchronized (this.lock) {
            CameraInternal camera = this.camera;
            synchronized (camera.lock) {
                LinkedHashSet linkedHashSet = new LinkedHashSet(camera.useCases);
                linkedHashSet.addAll(list);
                try {
                    camera.attachUseCases(linkedHashSet, false);
                } catch (IllegalArgumentException e) {
                    throw new CameraException(e.getMessage());
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        synchronized (this.lock) {
            CameraInternal camera = this.camera;
            // Fetched before the camera lock is taken; every use case it returns is removed from
            // the camera's set, and the remainder is reattached.
            List allUseCases = camera.getAllUseCases();
            synchronized (camera.lock) {
                LinkedHashSet linkedHashSet = new LinkedHashSet(camera.useCases);
                linkedHashSet.removeAll(allUseCases);
                camera.attachUseCases(linkedHashSet, false);
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause(LifecycleOwner lifecycleOwner) {
        // Not gated by suspended, unlike onStart and onStop.
        this.camera.controlInternal.setActive(false);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(LifecycleOwner lifecycleOwner) {
        this.camera.controlInternal.setActive(true);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(LifecycleOwner lifecycleOwner) {
        synchronized (this.lock) {
            if (!this.suspended) {
                this.camera.start();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop(LifecycleOwner lifecycleOwner) {
        synchronized (this.lock) {
            if (!this.suspended) {
                this.camera.stop();
            }
        }
    }

    public List getUseCases() {
        List unmodifiableList;
        synchronized (this.lock) {
            unmodifiableList = Collections.unmodifiableList(this.camera.getAllUseCases());
        }
        return unmodifiableList;
    }

    /**
     * onStop runs before the flag is set because onStop does nothing once suspended is true; a
     * second call has no further effect.
     */
    public void suspend() {
        synchronized (this.lock) {
            if (!this.suspended) {
                onStop(this.lifecycleOwner);
                this.suspended = true;
            }
        }
    }

    /**
     * The flag is cleared first so onStart is not skipped; the camera restarts only if the owner
     * is now at STARTED or later, otherwise the next ON_START starts it.
     */
    public void resume() {
        synchronized (this.lock) {
            if (this.suspended) {
                this.suspended = false;
                if (((LifecycleRegistry) this.lifecycleOwner.getLifecycle()).d.compareTo(Lifecycle.State.STARTED) >= 0) {
                    onStart(this.lifecycleOwner);
                }
            }
        }
    }
}

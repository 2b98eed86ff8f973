/*
 * Immutable map key that identifies a camera by its lifecycle owner and camera id; two keys are
 * equal only when both parts are equal, and hashCode mixes both parts.
 */
package app.scan2;

import androidx.lifecycle.LifecycleOwner;

import app.camera.StreamSpecKey;

public final class LifecycleCameraKey {

    public final StreamSpecKey cameraId;

    public final LifecycleOwner lifecycleOwner;

    /**
     * Both arguments are required; the owner is checked first, so two nulls report Null
     * lifecycleOwner.
     */
    public LifecycleCameraKey(LifecycleOwner lifecycleOwner, StreamSpecKey cameraId) {
        if (lifecycleOwner != null) {
            this.lifecycleOwner = lifecycleOwner;
            if (cameraId != null) {
                this.cameraId = cameraId;
                return;
            }
            throw new NullPointerException("Null cameraId");
        }
        throw new NullPointerException("Null lifecycleOwner");
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof LifecycleCameraKey) {
            LifecycleCameraKey lifecycleCameraKey = (LifecycleCameraKey) obj;
            if (!this.lifecycleOwner.equals(lifecycleCameraKey.lifecycleOwner) || !this.cameraId.equals(lifecycleCameraKey.cameraId)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Int arithmetic wraps: with both hashes 0, 1000003 * 1000003 overflows to -721379959.
        return ((this.lifecycleOwner.hashCode() ^ 1000003) * 1000003) ^ this.cameraId.hashCode();
    }

    @Override
    public String toString() {
        return "Key{lifecycleOwner=" + this.lifecycleOwner + ", cameraId=" + this.cameraId + "}";
    }
}

/*
 * Presents a CaptureResult as a CaptureInfo by forwarding the tag and timestamp getters to the
 * wrapped result, so code expecting CaptureInfo reads the same data.
 */
package app.camera;

import app.dispatch.CaptureInfo;

import app.dispatch2.CaptureTags;

import app.dispatch2.CaptureResult;

public final class CameraInfoAdapter implements CaptureInfo {
    public final CaptureResult delegate;

    public CameraInfoAdapter(CaptureResult captureResult) {
        this.delegate = captureResult;
    }

    @Override
    public final CaptureTags getTags() {
        return this.delegate.getTags();
    }

    @Override
    public final long getTimestamp() {
        return this.delegate.getTimestamp();
    }
}

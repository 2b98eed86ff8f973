// Stand-in for Google Maps (com.google.android.gms.maps.model.RuntimeRemoteException), not the
// real SDK: the unchecked wrapper for a RemoteException from the map renderer.
package com.google.android.gms.maps.model;

import android.os.RemoteException;

public final class RuntimeRemoteException extends RuntimeException {
    public RuntimeRemoteException(RemoteException cause) {
        super(cause);
    }
}

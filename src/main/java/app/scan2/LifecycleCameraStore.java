/*
 * Observer registered on one LifecycleOwner. It forwards the owner's start and stop events to the
 * repository's activate and deactivate. On destroy it removes from the repository's maps every
 * camera recorded for that owner. All destroy work runs under the repository's lock.
 */
package app.scan2;

import repository.ContactItemBinding;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class LifecycleCameraStore implements LifecycleObserver {

    public final LifecycleOwner lifecycleOwner;

    public final ContactItemBinding repository;

    public LifecycleCameraStore(LifecycleOwner observer, ContactItemBinding observerContainer) {
        this.lifecycleOwner = observer;
        this.repository = observerContainer;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        ContactItemBinding lifecycleCameraStore = this.repository;
        synchronized (lifecycleCameraStore.lock) {
            // No entry means the owner was never recorded or was already cleaned up, so a repeated
            // destroy does nothing.
            LifecycleCameraStore lifecycleCameraStore2 = lifecycleCameraStore.findObserver(lifecycleOwner);
            if (lifecycleCameraStore2 == null) {
                return;
            }
            lifecycleCameraStore.deactivate(lifecycleOwner);
            // Each key stored for this observer is removed from cameras before the key set itself
            // is dropped; then b is called on the found observer's own lifecycle with that
            // observer.
            Iterator it = ((Set) ((HashMap) lifecycleCameraStore.keysByObserver).get(lifecycleCameraStore2)).iterator();
            while (it.hasNext()) {
                ((HashMap) lifecycleCameraStore.cameras).remove((LifecycleCameraKey) it.next());
            }
            ((HashMap) lifecycleCameraStore.keysByObserver).remove(lifecycleCameraStore2);
            lifecycleCameraStore2.lifecycleOwner.getLifecycle().b(lifecycleCameraStore2);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(LifecycleOwner lifecycleOwner) {
        this.repository.activate(lifecycleOwner);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop(LifecycleOwner lifecycleOwner) {
        this.repository.deactivate(lifecycleOwner);
    }
}

/*
 * A MutableLiveData whose lifecycle observers get each value set at most once, using one flag
 * shared by all observers.
 */
package app.ads2;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SingleEventLiveData<T> extends MutableLiveData<T> {
    public final AtomicBoolean hasValue = new AtomicBoolean(false);

    @Override
    public final void setValue(T obj) {
        hasValue.set(true);
        super.setValue(obj);
    }

    @Override
    public final void observe(LifecycleOwner lifecycleOwner, Observer<? super T> observer) {
        // each value set reaches a lifecycle observer once
        super.observe(lifecycleOwner, value -> {
            // The flag is shared, so with two observers only the first called gets the value, and
            // a later observer gets nothing until the next setValue.
            if (hasValue.compareAndSet(true, false)) {
                observer.onChanged(value);
            }
        });
    }
}

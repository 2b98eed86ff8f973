package app.ads2;

import androidx.lifecycle.G_2;
import androidx.lifecycle.H_2;
import androidx.lifecycle.w_2;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * LiveData that records whether a value has been set in an atomic flag.
 */
public final class SingleEventLiveData extends G_2 {
    public final AtomicBoolean hasValue = new AtomicBoolean(false);

    @Override
    public final void j(Object obj) {
        // The flag is set before the value is dispatched.
        hasValue.set(true);
        super.j(obj);
    }

    @Override
    public final void e(w_2 lifecycleOwner, H_2 observer) {
        throw null;
    }
}

package app.circles;

import app.data.DataRepository;

import androidx.lifecycle.G_2;

import java.util.Iterator;

/**
 * Continuation state for DataRepository.sync; its fields keep locals alive between suspension
 * points.
 */
public final class RequestTracker extends D8.c_2 {
    public int label;
    public DataRepository repository;
    public Iterator iterator;
    public Object item;
    public G_2 liveData;
    public Object result;
    public final DataRepository this$0;

    public RequestTracker(DataRepository owner, B8.d_2 completion) {
        super(completion);
        this.this$0 = owner;
    }

    public final Object invokeSuspend(Object result) {
        // Keeps the resumed value where sync can read it once it continues.
        this.result = result;
        // flags the call as resumed so the suspend function continues from its saved label
        this.label |= Integer.MIN_VALUE;
        // Passes this continuation back into sync with a null argument; sync resumes from the
        // saved state, not from that argument.
        return this.this$0.sync(null, this);
    }
}

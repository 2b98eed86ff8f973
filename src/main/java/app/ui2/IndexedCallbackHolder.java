package app.ui2;

import K8.b_2;

/**
 * Pairs a callback with its position index; both are fixed at construction.
 */
public final class IndexedCallbackHolder {
    public final b_2 callback;
    public final int index;

    public IndexedCallbackHolder(int index2, b_2 callback2) {
        this.index = index2;
        this.callback = callback2;
    }
}

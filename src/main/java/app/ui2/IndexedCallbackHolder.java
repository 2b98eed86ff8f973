package app.ui2;

import com.permissionx.guolindev.callback.RequestCallback;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Pairs a callback with its position index; both are fixed at construction.
 */
public final class IndexedCallbackHolder implements RequestCallback {
    public final Function1 callback;
    public final int index;

    public IndexedCallbackHolder(int index2, Function1 callback2) {
        this.index = index2;
        this.callback = callback2;
    }

    // The permission request's answer: the callback is told whether every permission was granted.
    @Override
    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        callback.invoke(allGranted);
    }
}

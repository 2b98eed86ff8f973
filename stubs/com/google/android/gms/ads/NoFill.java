// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not the real SDK.
// This class is the stand-in's own (the real SDK has no such class): every ad load answers
// "no fill" (code 3) through it, posted on the main looper as the real SDK calls back on main.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class NoFill {
    public static final int CODE = 3;
    public static final String MESSAGE = "No fill.";
    public static final String DOMAIN = "com.google.android.gms.ads";

    private NoFill() {
    }

    public static LoadAdError error() {
        return new LoadAdError(CODE, MESSAGE, DOMAIN);
    }

    /** Calls callback.onAdFailedToLoad(no fill) on the main looper. */
    public static void answer(final AdLoadCallback<?> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(error()));
    }

    /** Calls listener.onAdFailedToLoad(no fill) on the main looper. */
    public static void answer(final AdListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(error()));
    }
}

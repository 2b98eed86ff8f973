/*
 * Pairs a key with the elapsed-realtime milliseconds taken when it is built; this clock is
 * unaffected by wall-clock changes.
 */
package app.tasks;

import android.os.SystemClock;

import clock.ElapsedClock;

public final class TimedKey {
    public final String key;
    public final long createdAtMs;

    public TimedKey(MeasurementRunner runner, String key) {
        this.key = key;
        ((ElapsedClock) runner.zzb()).getClass();
        this.createdAtMs = SystemClock.elapsedRealtime();
    }
}

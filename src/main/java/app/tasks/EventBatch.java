/*
 * Collects events into one batch that stays within a single hour bucket, a byte-size limit and an
 * event-count limit. Each event's timestamp is kept at the same index in a parallel list.
 */
package app.tasks;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzgg;

import java.util.ArrayList;

public final class EventBatch {
    public final MeasurementRunner runner;
    public ArrayList timestamps;
    public zzgg.zzk metadata;
    public ArrayList events;
    public long totalSize;
    
    public EventBatch(MeasurementRunner measurementRunner) {
        this.runner = measurementRunner;
    }
    public void setMetadata(zzgg.zzk metadata) {
        Preconditions.checkNotNull(metadata);
        this.metadata = metadata;
    }
    public boolean tryAddEvent(zzgg.zzf event, long timestampMs) {
        Preconditions.checkNotNull(event);
        if (this.events == null) {
            this.events = new ArrayList();
        }
        if (this.timestamps == null) {
            this.timestamps = new ArrayList();
        }
        // An event joins only if its zzd() value divided by 3,600,000 equals the first event's.
        // For example, 7,200,000 and 10,799,999 both give 2.
        if (!this.events.isEmpty() && (((zzgg.zzf) this.events.get(0)).zzd() / 1000) / 60 / 60 != (event.zzd() / 1000) / 60 / 60) {
            return false;
        }
        long newSize = this.totalSize + ((long) event.zzcf());
        MeasurementRunner measurementRunner = this.runner;
        measurementRunner.getConfig();
        // If the running total of zzcf() sizes would reach the limit (a negative flag counts as
        // 0), the event is refused and nothing is added.
        if (newSize >= (long) Math.max(0, ((Integer) FeatureFlags.maxBatchSizeBytes.value(null)).intValue())) {
            return false;
        }
        this.totalSize = newSize;
        this.events.add(event);
        this.timestamps.add(Long.valueOf(timestampMs));
        int size = this.events.size();
        measurementRunner.getConfig();
        // False here means the event was added but the batch is now full. With a count limit of 3,
        // the third event is kept and false is returned.
        return size < Math.max(1, ((Integer) FeatureFlags.maxBatchEventCount.value(null)).intValue());
    }
}

/*
 * Resumable frame for GeofenceBroadcastReceiver.handleBatchFcm. The constructor sets only outer,
 * and the String fields, spilledReceiver and label start at their defaults. On resume it stores
 * the result, ORs Integer.MIN_VALUE into label and calls handleBatchFcm with five nulls and
 * itself. It returns whatever that call returns.
 */
package app.tracking;

import com.sybetix.locationtracker.gps.tracker.phonetracker.GeofenceBroadcastReceiver;

public final class GeofenceContinuation extends D8.c_2 {
    public String receiver;
   
    public String action;
   
    public String title;
   
    public String geofenceId;
   
    public String requestId;
   
    public String body;

    public GeofenceBroadcastReceiver spilledReceiver;
   
    public final GeofenceBroadcastReceiver outer;
    public Object result;
   
    public int label;

    public GeofenceContinuation(final GeofenceBroadcastReceiver outer,
        final D8.c_2 completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.outer.handleBatchFcm(null, null, null, null, null, this);
    }
}

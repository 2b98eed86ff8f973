/*
 * Resumable frame for GeofenceRepository.addGeofence. On resume it saves the result, ORs
 * Integer.MIN_VALUE into label and calls addGeofence again with a null model and this frame,
 * returning that call's result.
 */
package app.tracking;

public final class TransformContinuation extends D8.c_2 {
    public final GeofenceRepository owner;
    public GeofenceRepository state;
    public Object result;
    public int label;

    public TransformContinuation(final GeofenceRepository owner,
                                  final D8.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.addGeofence(null, this);
    }
}

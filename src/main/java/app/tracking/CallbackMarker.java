package app.tracking;

/**
 * Marker interface with no methods.
 */
public interface CallbackMarker {
}

package app.tracking;

/**
 * Stateless singleton for the map sheet's location tracking row; use INSTANCE instead of new
 * instances.
 */
public final class LocationTrackingItem {

    /**
     * Created once, when the class is first loaded.
     */
    public static final LocationTrackingItem INSTANCE = new LocationTrackingItem();
}

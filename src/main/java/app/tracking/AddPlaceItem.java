package app.tracking;

// Stateless singleton: the map sheet's "add place" row.
public final class AddPlaceItem {

    /**
     * The single shared instance; the class has no state.
     */
    public static final AddPlaceItem INSTANCE = new AddPlaceItem();
}

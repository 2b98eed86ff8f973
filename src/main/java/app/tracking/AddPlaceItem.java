package app.tracking;

// Stateless singleton.
public final class InstanceHolder {

    /**
     * The single shared instance; the class has no state.
     */
    public static final InstanceHolder INSTANCE = new InstanceHolder();
}

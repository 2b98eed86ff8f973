package app.tracking;

/**
 * Stateless singleton; use INSTANCE instead of new instances.
 */
public final class EmptyHolder {

    public static final EmptyHolder INSTANCE = new EmptyHolder();
}

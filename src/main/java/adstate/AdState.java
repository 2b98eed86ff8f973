package adstate;

/**
 * Process-wide ad state: whether the splash app-open ad is still loading.
 */
public final class AdState {
    /**
     * Volatile, so a write made on one thread is seen by reads on any other.
     */
    public static volatile boolean isSplashLoading;

    private AdState() {
    }
}

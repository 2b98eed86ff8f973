package revenue;

/**
 * Process-wide ad revenue figures.
 */
public final class RevenueStore {
    public static float totalRevenue;
    public static boolean devVariant;

    private RevenueStore() {
    }
}

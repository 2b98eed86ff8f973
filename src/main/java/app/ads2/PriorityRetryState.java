package app.ads2;

/**
 * Counters of one interstitial load with fallbacks: attempts and failures, and the retries made
 * at priority 1 and priority 0.
 */
public final class PriorityRetryState {
    /**
     * All counters start at zero; the preloader resets the first two before each load.
     */
    public int attemptCount;
    public int failureCount;
    public int priorityOneAttempts;
    public int priorityZeroAttempts;
}

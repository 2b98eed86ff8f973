package app.stats

/**
 * Counts the Firestore operations of the storage and account services. reads, writes and deletes
 * are the session totals that SessionStatsObserver reports and resets; the other counters are
 * per-outcome tallies kept by the repository callbacks.
 */
class FirestoreStats {
    @JvmField var reads = 0
    @JvmField var writes = 0
    @JvmField var deletes = 0

    @JvmField var requestCount = 0
    @JvmField var updateCount = 0
    @JvmField var successCount = 0
    @JvmField var failureCount = 0
    @JvmField var errorCount = 0
    @JvmField var deletedCount = 0
    @JvmField var removedCount = 0
    @JvmField var failedCount = 0
    @JvmField var geofenceCount = 0

    /** Document reads made by single gets. */
    fun addRequests(count: Int) {
        // A get counts in both requestCount and reads. addDocuments and recordChanges add only to
        // reads.
        requestCount += count
        reads += count
    }

    /** Documents delivered by a query snapshot; each one is billed as a read. */
    fun addDocuments(count: Int) {
        reads += count
    }

    /** Changed documents delivered to a snapshot listener. */
    fun recordChanges(count: Int) {
        reads += count
    }

    /**
     * Replaces the count rather than adding to it.
     */
    fun setGeofenceCount(count: Int) {
        geofenceCount = count
    }
}

/*
 * When the observed lifecycle owner stops, it reads the shared read, write and delete counters and
 * logs them. It sends them as a session_stats analytics event, then zeroes them so the next
 * session counts from scratch. It also logs an estimated Firestore cost, computed from the values
 * captured before the reset.
 */
package app.tracking

import android.util.Log
import androidx.core.os.bundleOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class SessionStatsObserver(private val statsHolder: CircleMemberStore) : DefaultLifecycleObserver {
    override fun onStop(owner: LifecycleOwner) {
        val reads = statsHolder.counters.reads
        val writes = statsHolder.counters.writes
        val deletes = statsHolder.counters.deletes

        Log.d("SESSION STATS", "Reads: $reads\nWrites: $writes")

        val analytics = Firebase.analytics
        analytics.logEvent(
            "session_stats",
            bundleOf(
                "reads" to reads,
                "writes" to writes,
                "deletes" to deletes,
            )
        )

        // Reset counters
        statsHolder.counters.reads = 0
        statsHolder.counters.writes = 0
        statsHolder.counters.deletes = 0

        // Rates are per 100,000 operations; for example, 50,000 reads give 50,000 × 0.06 / 100,000
        // = 0.03.
        val readCost = reads * 0.06 / 100_000
        val writeCost = writes * 0.18 / 100_000
        val deleteCost = deletes * 0.02 / 100_000
        val totalCost = readCost + writeCost + deleteCost
        // The cost uses the locals captured before the reset, so zeroing the counters above does
        // not make every figure zero.
        Log.d(
            "FIREBASE COST", """
            Estimated Firestore costs:
            Reads: $reads ops → $${"%.5f".format(readCost)}
            Writes: $writes ops → $${"%.5f".format(writeCost)}
            Deletes: $deletes ops → $${"%.5f".format(deleteCost)}
            Total: $${"%.5f".format(totalCost)}
            """.trimIndent()
        )
        statsHolder.counters.reads = 0
        statsHolder.counters.writes = 0
        statsHolder.counters.deletes = 0
    }

}

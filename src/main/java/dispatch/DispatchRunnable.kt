/*
 * Runs one small task chosen by kind. Only kind 13 has a body: it reads the Mobile Ads
 * initialization status and logs one line per adapter. Any other kind does nothing when run.
 */
package dispatch

import android.util.Log
import com.google.android.gms.ads.initialization.InitializationStatus

/**
 * Runnable that performs one of several small tasks, chosen by [kind],
 * acting on [target] with [payload].
 */
class DispatchRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?,
) : Runnable
{
    override fun run()
    {
        when (kind) {
            13 ->
            {
                // For kind 13 the payload has to be an InitializationStatus; a payload of any
                // other type throws ClassCastException here.
                val status = payload as InitializationStatus
                val adapterStatusMap = status.getAdapterStatusMap()
                for (adName in adapterStatusMap.keys) {
                    val adapterStatus = adapterStatusMap[adName]
                    // Each adapter name in the map produces one line, such as "Adapter: X, Status:
                    // ..., Latency: 120ms". The !! expects every key to have a status value.
                    Log.d(
                        "SmartObjAdmob",
                        String.format(
                            "Adapter: %s, Status: %s, Latency: %dms",
                            adName,
                            adapterStatus!!.getDescription(),
                            adapterStatus.getLatency()
                        )
                    )
                }
            }
        }
    }
}

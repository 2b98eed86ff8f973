/*
 * Adapts calls of the wrapped service to future results by running each supported call inside
 * async on a scope built on the main dispatcher, then converting that deferred value with
 * FutureConverter. Each call builds its own scope and keeps no state, so calls may come in any
 * order. The unsupported methods throw synchronously and never return a future.
 */
package measurement

import android.net.Uri
import android.view.InputEvent
import dispatch.FutureConverter
import coroutines.CoroutineBuilders
import coroutines.MainDispatchers
import futures.FutureResult
import adsmeasurement.AuthModule
import adsmeasurement.MapType
import adsmeasurement.SosContactsPresenter
import adsmeasurement.WebSourceRequest
import adsmeasurement.WebTriggerRequest

/**
 * Runs each supported call of the wrapped service in a new coroutine and
 * hands its outcome back as a future result. The other calls always fail.
 */
class MeasurementManager(private val dataService: SosContactsPresenter) : MeasurementApi() {

    /**
     * Passes both arguments to the service unchanged, so a null event reaches the service as null.
     */
    override fun registerSource(
        attributionSource: Uri,
        event: InputEvent?,
    ): FutureResult =
        FutureConverter.toListenableFuture(CoroutineBuilders.async(CoroutineBuilders.createScope(MainDispatchers.main)) { dataService.registerSource(attributionSource, event) })

    /**
     * Throws at the moment of the call rather than returning a failed future, so a caller must
     * catch the exception directly.
     */
    fun deleteRegistrations(deletionRequest: AuthModule): FutureResult = throw NullPointerException()

    fun getMeasurementApiStatus(): FutureResult =
        FutureConverter.toListenableFuture(CoroutineBuilders.async(CoroutineBuilders.createScope(MainDispatchers.main)) { dataService.getMeasurementApiStatus() })

    fun registerWebSource(request: WebSourceRequest): FutureResult = throw NullPointerException()

    /**
     * Follows the same scope, async and conversion path as registerSource, with only the trigger
     * URI passed on.
     */
    fun registerTrigger(trigger: Uri): FutureResult =
        FutureConverter.toListenableFuture(CoroutineBuilders.async(CoroutineBuilders.createScope(MainDispatchers.main)) { dataService.registerTrigger(trigger) })

    fun registerWebTrigger(request: WebTriggerRequest): FutureResult = throw NullPointerException()

    fun registerAppRequest(request: MapType): FutureResult = throw NullPointerException()
}

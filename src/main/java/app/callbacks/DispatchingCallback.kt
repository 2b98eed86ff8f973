/*
 * Connects a target object to many callback interfaces, and the integer kind chosen at
 * construction decides which branch each override runs and how it casts the target. Overrides that
 * list several kinds send any unlisted kind to their final else branch, so that branch acts as the
 * default. The branches cover SQLite work on an event store, billing price and SKU updates,
 * activity results for code scanning and sign-in, task continuations and future completers. One
 * database branch builds a second instance with kind 9 and passes it as the row handler for a
 * cursor, so the instances call each other.
 */
package app.callbacks

import android.app.Activity
import android.database.Cursor
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import billing.BillingManager
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.internal.L_2
import com.google.android.gms.internal.auth_api.zbbg
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.JoinCreateCircleScreen
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.JoincircleScreen
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.LoginActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.PremiumActivity
import app.forwarding.ForwardingHandler
import helpers.CreateFenceSuccessCallback
import helpers.SignInCanceledTask
import helpers.SignInWithCredentialTask
import helpers.ToastHelper
import pricing.PriceUpdateListener
import purchases.SkuDetails
import purchases.SkuDetailsListener
import ui.LoginResultCallback
import ui.MainSuccessCallback
import ui.NavigationSuccessCallback
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.regex.Pattern

/**
 * The target has no fixed type: every branch casts it to the type its kind expects. A wrong
 * pairing of target and kind fails with ClassCastException when that branch runs.
 */
class DispatchingCallback(
    val target: Any, val kind: Int,
) :
    X.i_2, C.j0, O2.b_2, Continuation<Any?, Any?>, N2.g_2, D2.e_2, SkuDetailsListener, H.a_2,
    OnSuccessListener<Any?>, f.b_2, PriceUpdateListener, z6.a_2 {

    // Always dispatches as kind 28; the second argument is not kept
    constructor(executor: ScheduledThreadPoolExecutor, executorFactory: c6.u_2) : this(executor, 28)

    /**
     * Kind 27 passes the provided value to B6.d_2.q and then sets the pending result's c to null.
     * Any kind other than 27 or 28 stores the provided value in c, cast to D5.b_2.
     */
    override fun a(provider: z6.c_2) {
        if (kind == 27) {
            val pendingResult = target as Y5.a_2
            B6.d_2.q(provider.get())
            pendingResult.c.set(null)
        } else if (kind == 28) {
            B6.d_2.q(provider.get())
            throw NullPointerException()
        } else {
            val pendingResult = target as Y5.a_2
            pendingResult.c.set(provider.get() as D5.b_2)
        }
    }

    /**
     * Kind 9 is the row handler that d() builds for kind 4. There, column 0 is COUNT(*) and column
     * 1 is transport_name, so each transport's count of old events is recorded against the store
     * with reason MESSAGE_TOO_OLD.
     */
    override fun transform(input: Any?): Any? {
        return if (kind == 9) {
            val cursor = input as Cursor
            val eventStore = target as N2.i_2
            // An empty cursor records nothing and still returns null.
            while (cursor.moveToNext()) {
                val column1 = cursor.getInt(0)
                val column2 = cursor.getString(1)
                eventStore.f(column1, J2.c_2.MESSAGE_TOO_OLD, column2)
            }
            null
        } else {
            // Every kind other than 9 encodes the option with N6.I_2.b and returns the UTF-8 bytes
            // of the result.
            val option = input as N6.H_2
            target as Ka.l_2
            val encodedEvent = N6.I_2.b.b(option)
            Log.d("EventGDTLogger", "Session Event Type: SESSION_START")
            encodedEvent.toByteArray(Charsets.UTF_8)
        }
    }

    /**
     * Each label joins the localized period prefix with the price BillingManager returns for that
     * product id, in the order weekly, yearly, monthly.
     */
    override fun onPricesUpdated() {
        (target as PremiumActivity).apply {
            val weekly = getString(R.string.weekly) + BillingManager.getInstance().getPrice("phonetracker_weekly")
            binding.tvWeeklyPrice.text = weekly ?: "500"
            val yearly = getString(R.string.yearly) + BillingManager.getInstance().getPrice("phonetracker_yearly")
            binding.tvYearlyPrice.text = yearly ?: "500"
            val monthly = getString(R.string.monthly) + BillingManager.getInstance().getPrice("phonetracker_monthly")
            binding.tvMonthlyPrice.text = monthly ?: "500"
        }
    }

    /**
     * Replaces the manager's list and fills its productId map. A later entry with the same
     * productId overwrites an earlier one. An empty list leaves the map unchanged, so old entries
     * stay in it.
     */
    override fun onSkuDetails(subsSkuDetails: ArrayList<SkuDetails>) {
        (target as ForwardingHandler).apply {
            Log.d("PurchaseEG", "onSkuSubsDetailsResponse: ${subsSkuDetails.size}")
            val billingManager = manager as BillingManager
            billingManager.skuDetailsList = subsSkuDetails
            subsSkuDetails.forEach { skuDetails ->
                billingManager.skuDetailsMap[skuDetails.productId] = skuDetails
            }
        }
    }

    /**
     * Kind 3 reads the dropped-event counts, kind 4 deletes old events after recording how many
     * were dropped, and kind 5 clears the dropped counts and stamps the upload time. Every other
     * kind flushes the stored events.
     */
    override fun d(): Any? {
        return if (kind == 3) {
            val eventStore = target as N2.c_2 as N2.i_2
            val metricsBuilder = C1.i_2(9, false)
            metricsBuilder.b = null
            metricsBuilder.c = ArrayList<Any?>()
            metricsBuilder.d = null
            metricsBuilder.e = ""
            val droppedCounts = HashMap<Any?, Any?>()
            val db = eventStore.a()
            // setTransactionSuccessful is reached only if the query and row handler return
            // normally. If either throws, endTransaction in finally rolls the read back.
            db.beginTransaction()
            try {
                val metrics = N2.i_2.j(
                    db.rawQuery(
                        "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                        arrayOf<String>()
                    ),
                    E.D_2(eventStore, droppedCounts, metricsBuilder, 8)
                ) as J2.a_2
                db.setTransactionSuccessful()

                metrics
            } finally {
                db.endTransaction()
            }
        } else if (kind == 4) {
            val store = target as N2.d_2 as N2.i_2
            // Example: if e() returns 1,000,000 and d is 600,000, the cutoff is 400,000, and rows
            // with timestamp_ms below 400,000 are counted and then deleted.
            val cutoff = store.b.e() - store.d.d
            val db = store.a()
            db.beginTransaction()
            try {
                val args = arrayOf(cutoff.toString())
                // Runs the count with the same argument and in the same transaction as the delete,
                // so the counts it records match the rows removed.
                N2.i_2.j(
                    db.rawQuery(
                        "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                        args,
                    ),
                    DispatchingCallback(store, 9),
                )
                // delete returns the number of rows removed, and that number becomes the result of
                // d().
                val rows = db.delete("events", "timestamp_ms < ?", args)
                db.setTransactionSuccessful()

                rows
            } finally {
                db.endTransaction()
            }
        } else if (kind == 5) {
            val eventStore = (target as M2.i_2).i as N2.i_2
            val db = eventStore.a()
            db.beginTransaction()
            try {
                // Clearing the dropped counts and stamping last_metrics_upload_ms share one
                // transaction, so either both happen or neither does.
                val statement = db.compileStatement("DELETE FROM log_event_dropped")
                statement.execute()

                val statementTwo = db.compileStatement(
                    "UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.b.e(),
                )
                statementTwo.execute()
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
            null
        } else {
            // Each event from the store is passed to eventFlushTask.c.a with 1 and false. If the
            // store returns no events, nothing is passed on.
            val eventFlushTask = target as M2.j
            val events = (eventFlushTask.b as N2.i_2).c(A6.g_2(14)) as Iterable<G2.j>
            for (event in events) {
                eventFlushTask.c.a(event, 1, false)
            }
            null
        }
    }

    override fun e(deviceOrientation: C.j) {
        (target as Map<M.c_2, M.m_2>).forEach { (key, cameraViewfinder) ->
            var adjust = deviceOrientation.b - key.f
            // The sign is flipped before normalizing. With b 0 and f 90, adjust is -90, which
            // becomes 270, or 90 when g is set.
            if (key.g) adjust = -adjust
            // Normalize the rotation into the range [0, 360)
            cameraViewfinder.f((adjust % 360 + 360) % 360, -1)
        }
    }

    /**
     * Handles activity results. Kinds 18 and 19 do the same code fill for two different screens,
     * and every other kind handles the sign-in result on LoginActivity.
     */
    override fun j(input: Any?) {
        when (kind) {
            18 -> {
                val r = input as f.a_2
                (target as JoinCreateCircleScreen).apply {
                    // Only RESULT_OK is handled. Any other result code does nothing.
                    if (r.a == Activity.RESULT_OK) {
                        r.b?.getStringExtra("extra_scanned_data").also { scannedCode ->
                            // Fill the edit text boxes with the scanned data
                            Log.d(tag, "code extracted here... $scannedCode")
                            // The pattern accepts exactly six ASCII letters or digits, so a match
                            // always fills all six boxes. A null, shorter, longer or punctuated
                            // code shows the invalid-code toast instead.
                            if (scannedCode != null && Pattern.compile("^[A-Za-z0-9]{6}\$").matcher(scannedCode).matches()) {
                                binding.apply {
                                    val codeBoxes = listOf<TextView>(
                                        etCode1,
                                        etCode2,
                                        etCode3,
                                        etCode4,
                                        etCode5,
                                        etCode6
                                    )
                                    // Index 0 to 5 maps to etCode1 to etCode6. For example,
                                    // "AB12CD" puts A in the first box and D in the last.
                                    scannedCode.forEachIndexed { index, char ->
                                        codeBoxes.getOrNull(index)?.text = char.toString()
                                    }
                                }
                            } else {
                                ToastHelper.show(getString(R.string.invalid_qr_code))
                            }
                        }
                    }
                }
            }

            // Same steps as kind 18, with JoincircleScreen as the target.
            19 -> {
                val r = input as f.a_2
                (target as JoincircleScreen).apply {
                    if (r.a == Activity.RESULT_OK) {
                        r.b?.getStringExtra("extra_scanned_data").also { scannedCode ->
                            // Fill the edit text boxes with the scanned data
                            Log.d(tag, "code extracted here... $scannedCode")
                            if (scannedCode != null && Pattern.compile("^[A-Za-z0-9]{6}\$").matcher(scannedCode).matches()) {
                                binding.apply {
                                    val codeBoxes = listOf<TextView>(
                                        etCode1,
                                        etCode2,
                                        etCode3,
                                        etCode4,
                                        etCode5,
                                        etCode6
                                    )
                                    scannedCode.forEachIndexed { index, char ->
                                        codeBoxes.getOrNull(index)?.text = char.toString()
                                    }
                                }
                            } else {
                                ToastHelper.show(getString(R.string.invalid_qr_code))
                            }
                        }
                    }
                }
            }
            else -> {
                // RESULT_OK starts sign-in with the credential and RESULT_CANCELED runs the cancel
                // task. Any other result code does nothing.
                val r = input as f.a_2
                (target as LoginActivity).apply {
                    if (r.a == Activity.RESULT_OK) {
                        try {
                            Log.d(tag, "Launcher->  Launcher Result OK")
                            // On API 33 and above, a separate client is built from
                            // applicationContext to read the credential. Below that, the view
                            // model's client reads it.
                            val signInCredential = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                val appContext = applicationContext
                                L_2.i(appContext)
                                zbbg(appContext, u3.t_2()).getSignInCredentialFromIntent(r.b)!!
                            } else {
                                viewModel.signInClient.getSignInCredentialFromIntent(r.b)!!
                            }
                            // The credential handed to the sign-in task comes from the view
                            // model's client at every API level.
                            val credential = viewModel.signInClient.getSignInCredentialFromIntent(r.b)
                            val model = viewModel
                            val callback = LoginResultCallback(this, 2)
                            // Passes SignInWithCredentialTask to ba.E_2.t with the view model, the
                            // credential and a LoginResultCallback of kind 2.
                            ba.E_2.t(
                                ba.E_2.b(ba.M_2.b),
                                null,
                                0,
                                SignInWithCredentialTask(model, credential, callback, null),
                                3
                            )
                        } catch (e: ApiException) {
                            (binding.pbLogin as ProgressBar).visibility = View.GONE
                            // An ApiException hides the login progress bar, logs the error and
                            // starts no sign-in task.
                            Log.d(tag, "Api Exception -> ${e.message}")
                            Log.e("LoginActivity", "Login One-tap failed: $e")
                        }
                    } else if (r.a == Activity.RESULT_CANCELED) {
                        (binding.pbLogin as ProgressBar).visibility = View.GONE
                        // A cancelled result hides the progress bar and passes SignInCanceledTask
                        // to ba.E_2.t with the view model.
                        val model = viewModel
                        ba.E_2.t(ba.E_2.b(ba.M_2.b), null, 0, SignInCanceledTask(model, null), 3)
                        Log.d(tag, "Response.Failure -> \"${r.b}")
                        Log.e("LoginActivity", "OneTapClient Canceled")
                    }
                }
            }
        }

    }

    /**
     * Kinds 21 and 23 go to MainSuccessCallback and kind 16 to CreateFenceSuccessCallback. Every
     * other kind goes to NavigationSuccessCallback, and each callback receives the same result.
     */
    override fun onSuccess(pR: Any?) {
        when (kind) {
            23, 21 -> {
                (target as MainSuccessCallback).invoke(pR)
            }

            16 -> {
                (target as CreateFenceSuccessCallback).invoke(pR)
            }

            else -> {
                (target as NavigationSuccessCallback).invoke(pR)
            }
        }

    }

    /**
     * Stores the completer in a field of the target, chosen by kind, and returns a fixed label
     * string. Kind 0 adds the target's hashCode to the label.
     */
    override fun t(completer: X.h_2): Any {
        when (kind) {
            1 -> {
                (target as M.n_2).k0 = completer
                return "SurfaceOutputImpl close future complete"
            }

            0 -> {
                (target as M.l_2).p = completer
                return "SettableFuture hashCode: ${target.hashCode()}"
            }

            else -> {
                (target as Q.t_2).k.set(completer)
                return "textureViewImpl_waitForNextFrame"
            }
        }
    }

    /**
     * Kind 7 returns true when the report task succeeded and false otherwise. Kind 8 releases one
     * count of a latch, kind 10 returns the task from call(), and every other kind runs the target
     * and returns a completed task.
     */
    override fun then(task: Task<Any?>): Any? {
        return if (kind == 7) {
            target as o.a1_2
            if (task.isSuccessful) {
                val report = task.result as M5.b_2
                val logger = J5.e_2.a
                logger.c("Crashlytics report successfully enqueued to DataTransport: ${report.b}")
                val reportFile = report.c
                // A failed delete is only logged, and the result stays true because the report was
                // already enqueued.
                if (reportFile.delete()) {
                    logger.c("Deleted report file: ${reportFile.path}")
                } else {
                    logger.g("Crashlytics could not delete report file: ${reportFile.path}", null)
                }
                true
            } else {
                Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.exception)
                false
            }
        } else if (kind == 8) {
            (target as CountDownLatch).countDown()
            null
        } else if (kind == 10) {
            (target as M5.l_2).call() as Task<*>
        } else {
            (target as Runnable).run()
            // Tasks.forResult gives an already completed task holding null, so the next step in
            // the chain can run at once.
            Tasks.forResult<Any?>(null)
        }
    }

    /**
     * Ignores the input and returns the target's j field.
     */
    override fun apply(input: Void?): q5.s_2 {
        return (target as C.s_2).j
    }

}

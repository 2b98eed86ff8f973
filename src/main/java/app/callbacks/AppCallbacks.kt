/*
 * One class implements four callback interfaces; kind and the runtime type of target select the
 * work. Product details are stored in the billing manager's list and in its map keyed by product
 * id. Play Tasks successes pass their result to target as a function. Activity results of kinds 18
 * and 19 fill a join screen's six code boxes from a scanned code, and any other kind handles the
 * one-tap sign-in. Bottom navigation selections switch MainActivity's pager tab.
 * onProductDetailsResponse and onNavigationItemSelected ignore kind.
 */
package app.callbacks

import android.app.Activity
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.tracking.launcherRequestCoroutine
import app.tracking.ToastUtils
import app.ui2.GroupScreenActionHandler
import billing.BillingManager
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.navigation.NavigationBarView
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.JoinCreateCircleScreen
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.JoincircleScreen
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.LoginActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.MainActivity
import helpers.SignInCanceledTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import purchase.ResponseHandler
import java.util.regex.Pattern

/**
 * The app's callback kinds: the subscription details of the
 * billing setup (13), Play Tasks success handlers (16, 21, 23, 24), the QR scan results of the two
 * join screens (18, 19) and the sign-in result (other kinds), and the main screen's bottom
 * navigation (22). target must be the type that kind casts to, or the cast throws.
 */
class AppCallbacks(
    val target: Any, val kind: Int,
) :
    ProductDetailsResponseListener, OnSuccessListener<Any?>, ActivityResultCallback<ActivityResult>,
    NavigationBarView.OnItemSelectedListener {

    override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>) {
        (target as ResponseHandler).apply {
            Log.d("PurchaseEG", "onSkuSubsDetailsResponse: ${productDetailsList.size}")
            // The handler's own target is the billing manager.
            val billingManager = this.target as BillingManager
            // The list is copied, and each product is also keyed by productId; when two entries
            // share an id, the later one replaces the earlier one in the map.
            billingManager.skuDetailsList = ArrayList(productDetailsList)
            productDetailsList.forEach { productDetails ->
                billingManager.skuDetailsMap[productDetails.productId] = productDetails
            }
        }
    }

    override fun onActivityResult(input: ActivityResult) {
        when (kind) {
            18 -> {
                (target as JoinCreateCircleScreen).apply {
                    if (input.resultCode == Activity.RESULT_OK) {
                        // A missing intent or extra gives null, which fails the check below and
                        // shows the invalid-code toast.
                        input.data?.getStringExtra("extra_scanned_data").also { scannedCode ->
                            // Fill the edit text boxes with the scanned data
                            Log.d(tag, "code extracted here... $scannedCode")
                            // Only exactly six ASCII letters or digits pass. For example, "AB12cd"
                            // puts A in box 1 through d in box 6, while "AB12c" or "AB-12c" shows
                            // the toast.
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
                                    // getOrNull bounds the index, although a code that matched the
                                    // pattern always has exactly six characters.
                                    scannedCode.forEachIndexed { index, char ->
                                        codeBoxes.getOrNull(index)?.text = char.toString()
                                    }
                                }
                            } else {
                                ToastUtils.show(getString(R.string.invalid_qr_code))
                            }
                        }
                    }
                }
            }

            // Same handling as kind 18, applied to JoincircleScreen's code boxes.
            19 -> {
                (target as JoincircleScreen).apply {
                    if (input.resultCode == Activity.RESULT_OK) {
                        input.data?.getStringExtra("extra_scanned_data").also { scannedCode ->
                            // Fill the edit text boxes with the scanned data
                            Log.d(tag, "code extracted here... $scannedCode")
                            // Same six-character letter-or-digit check as kind 18, with the same
                            // toast on mismatch or null.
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
                                ToastUtils.show(getString(R.string.invalid_qr_code))
                            }
                        }
                    }
                }
            }
            else -> {
                (target as LoginActivity).apply {
                    // On RESULT_OK, reads the credential from the result intent, then runs
                    // launcherRequestCoroutine on the IO dispatcher with a
                    // GroupScreenActionHandler of kind 2 as its callback.
                    if (input.resultCode == Activity.RESULT_OK) {
                        try {
                            Log.d(tag, "Launcher->  Launcher Result OK")
                            // getSignInCredentialFromIntent throws ApiException when the intent
                            // has no usable credential; the catch then hides the progress bar and
                            // logs the error.
                            val credential = viewModel.signInClient.getSignInCredentialFromIntent(input.data)
                            val model = viewModel
                            val callback = GroupScreenActionHandler(this, 2)
                            // The scope is created here and is not tied to the activity's
                            // lifecycle.
                            CoroutineScope(Dispatchers.IO).launch {
                                model.launcherRequestCoroutine(credential, callback)
                            }
                        } catch (e: ApiException) {
                            (binding.pbLogin as ProgressBar).visibility = View.GONE
                            Log.d(tag, "Api Exception -> ${e.message}")
                            Log.e("LoginActivity", "Login One-tap failed: $e")
                        }
                    } else if (input.resultCode == Activity.RESULT_CANCELED) {
                        (binding.pbLogin as ProgressBar).visibility = View.GONE
                        // On cancel, the progress bar is hidden and SignInCanceledTask runs on the
                        // IO dispatcher with the view model. Any other result code does nothing.
                        val model = viewModel
                        CoroutineScope(Dispatchers.IO).launch(block = SignInCanceledTask(model, null))
                        Log.d(tag, "Response.Failure -> \"${input.data}")
                        Log.e("LoginActivity", "OneTapClient Canceled")
                    }
                }
            }
        }

    }

    /**
     * Every branch casts target to a one-argument function and calls it with the task result. A
     * target that is not a function throws ClassCastException.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            23, 21 -> {
                (target as (Any?) -> Unit).invoke(result)
            }

            16 -> {
                (target as (Any?) -> Unit).invoke(result)
            }

            else -> {
                (target as (Any?) -> Unit).invoke(result)
            }
        }

    }

    /**
     * Kind 22: the main screen's bottom navigation; each menu item opens its page of the pager
     * (0 map, 1 circles, 2 phone list, 3 navigation, 4 settings).
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // For kind 22, target must be a MainActivity, or this cast throws.
        val activity = target as MainActivity
        // An item id that matches none of these leaves the current tab unchanged.
        when (item.itemId) {
            R.id.nav_geofencing -> activity.selectTab(0)
            R.id.nav_circles -> activity.selectTab(1)
            R.id.nav_phone_list -> activity.selectTab(2)
            R.id.nav_navigation -> activity.selectTab(3)
            R.id.nav_settings -> activity.selectTab(4)
        }
        // Returns true for every item, so the navigation bar shows the item as selected even when
        // its id matched no branch.
        return true
    }
}

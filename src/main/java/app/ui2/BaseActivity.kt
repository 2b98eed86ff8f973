/*
 * Serves as the base for the app's activities. It applies the saved language before the context is
 * attached, exposes shared view models and a Koin-resolved permission helper under several names,
 * and starts two collectors on creation. It also wraps PermissionX so subclasses can request
 * permissions with their own dialog labels.
 */
package app.ui2

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import app.ads2.AdViewModel
import app.search.AppPreferences
import com.permissionx.guolindev.PermissionX
import location.tracking.LocationPermissionHelper
import app.utils.LocaleHelper
import app.circles.TrackingViewModel
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.UserModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.ArrayList

abstract class BaseActivity : AppCompatActivity() {
    val hasOwnImageLoader: Boolean = true
    val trackerViewModel: TrackingViewModel by viewModel()
    /**
     * Resolved from Koin on first access; the three accessors below all return this same instance.
     */
    val permissionHelper: LocationPermissionHelper by lazy<LocationPermissionHelper> { this.getKoin().get<LocationPermissionHelper>() }
    val mainViewModel: AdViewModel by viewModel()

    /**
     * Injected lazily, so the preferences object is resolved only when value is first read.
     */
    val appDependency: Lazy<AppPreferences> = inject()
    var userModel: UserModel? = null
    var currentUser: UserModel? = null

    // the permission helper
    val activityHelper: LocationPermissionHelper get() = permissionHelper
    val userSession: LocationPermissionHelper get() = permissionHelper
    fun preferenceHelper(): LocationPermissionHelper = permissionHelper

    // the remote ad settings
    fun adsConfig(): AdViewModel = mainViewModel
    fun adSettings(): AdViewModel = mainViewModel

    /**
     * The locale is applied before super.attachBaseContext, so the activity's resources come from
     * the stored language code.
     */
    final override fun attachBaseContext(base: Context) { LocaleHelper.applyLocale(base, AppPreferences(base).getLanguageCode()); super.attachBaseContext(base); }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycleScope.launch {  collectStateFlow(this@BaseActivity) }

        lifecycleScope.launch {
            // collectSessions builds the block, and whenStarted runs it only while the activity is
            // at least started, suspending it otherwise.
            val content: suspend CoroutineScope.() -> Unit = collectSessions(this@BaseActivity)
            this@BaseActivity.whenStarted(content)
        }
    }

    /**
     * positiveLabel goes to the forward-to-settings handler and negativeLabel to the
     * explain-reason handler; each permission is passed as its toString value.
     */
    fun showSelectionDialog(permissions: ArrayList<*>, activity: AppCompatActivity, positiveLabel: String, negativeLabel: String, onPermissionsResult: (Any) -> Unit) { with(PermissionX.init(activity).permissions(permissions.map { it.toString() })) { onForwardToSettings(DialogActionHandler(positiveLabel, this@BaseActivity)); onExplainRequestReason(DialogActionHandler(negativeLabel, this@BaseActivity)); request(IndexedCallbackHolder(0, onPermissionsResult))}}
}

package app.ui2

import android.app.Activity
import android.content.Intent
import androidx.activity.OnBackPressedCallback
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.ExitActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.GuideActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.LanguagesActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.PremiumActivity
import java.util.concurrent.CopyOnWriteArrayList

class BackPressCallback(
    enabled: Boolean
) : OnBackPressedCallback(enabled) {
    /**
     * Kind 8 marks a wrapped OnBackPressedCallback and kind 9 a function block. The (owner, kind) constructor
     * accepts any kind the caller chooses.
     */
    constructor(callback: OnBackPressedCallback) : this(false) {
        this.kind = 8
        this.source = callback
    }

    constructor(enabled: Boolean, block: Function1<*, *>) : this(enabled) {
        this.kind = 9
        this.source = block
    }


    constructor(owner: Any?, kind: Int) : this(true) {
        this.kind = kind
        this.source = owner
    }

    var kind: Int = 0
    var source: Any? = null
    var function: Any? = null

    val listeners = CopyOnWriteArrayList<Any>()

    // its own flag, beside the dispatcher's isEnabled
    @set:JvmName("setEnabledFlag")
    var enabled: Boolean = enabled
        set(value) {
            field = value
        }

    /** Back on a screen; kinds 0 exit, 1 guide, 2 languages, 4 main, 5 premium, 7 contacts. */
    override fun handleOnBackPressed() {
        when (kind) {
            // Exit screen: back stays in the app
            0 -> (source as Activity).finish()
            // Guide: the previous page, or leave the app from the first one
            1 -> {
                val activity = source as GuideActivity
                val current = activity.binding.viewPager.currentItem
                if (current > 0) {
                    activity.binding.viewPager.currentItem = current - 1
                } else {
                    activity.finishAffinity()
                }
            }
            // Languages: back to the settings, or leave the app when opened from the start
            2 -> {
                val activity = source as LanguagesActivity
                if (activity.fromSettings) activity.finish() else activity.finishAffinity()
            }
            // Main screen: ask before leaving
            4 -> {
                val activity = source as Activity
                activity.startActivity(Intent(activity, ExitActivity::class.java))
            }
            // Premium: the same as its close button
            5 -> (source as PremiumActivity).let { PremiumClickListener(it, 5).onClick(it.binding.root) }
            7 -> (source as Activity).finish()
            // 8 and 9 wrap another back action; nothing of theirs runs here
            else -> Unit
        }
    }
}

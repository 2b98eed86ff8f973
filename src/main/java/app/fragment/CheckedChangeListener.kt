package app.fragment

import android.widget.CompoundButton
import com.google.android.material.chip.Chip

/**
 * mode picks the cast of target. A target of the wrong type throws ClassCastException.
 */
class CheckedChangeListener(
    private val target: Any?,
    private val mode: Int,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(
        button: CompoundButton?,
        isChecked: Boolean,
    ) {
        when (mode) {
            0 -> {
                val mapFragment = (target as UserDetailsDialog).mapFragment
                if (isChecked) mapFragment.javaClass
                else mapFragment.javaClass
            }

            else -> {
                // Forwards the change only when the Chip's l0 is an OnCheckedChangeListener,
                // otherwise it is dropped.
                when (val listener = (target as Chip).l0) {
                    is CompoundButton.OnCheckedChangeListener -> listener.onCheckedChanged(button, isChecked)
                }
            }
        }
    }
}

/*
 * Handles a compound button's checked change by branching on mode; mode 0 casts target to
 * UserDetailsDialog and reads that dialog's mapFragment.
 */
package app.fragment

import android.widget.CompoundButton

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
        }
    }
}

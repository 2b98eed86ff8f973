/*
 * Builds the interval dialog from two spinners whose entries follow TIMES and DISTANCES by index,
 * so a spinner position maps straight to a stored value. Saving writes both values and then runs
 * callback. Cancelling writes nothing and does not run callback.
 */
package app.interval

import android.app.Dialog
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.fragment.SettingsFragment
import app.search.AppPreferences
import com.sybetix.locationtracker.gps.tracker.phonetracker.R

/**
 * Lets the user pick how often (seconds) and after how much movement (metres) the location is
 * tracked. The choice is saved in AppPreferences, where LocationService reads it, and callback
 * runs afterwards.
 */
class UpdateIntervalDialog : DialogFragment() {

    var callback: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val preferences = AppPreferences(requireContext())
        val view = layoutInflater.inflate(R.layout.dialog_update_interval, null, false)
        val timeSpinner = view.findViewById<Spinner>(R.id.interval_time_spinner)!!
        val distanceSpinner = view.findViewById<Spinner>(R.id.interval_distance_spinner)!!
        // Labels are formatted by SettingsFragment from the same list, so label i always stands
        // for TIMES[i].
        timeSpinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, TIMES.map { SettingsFragment.formatTime(it) })
        distanceSpinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, DISTANCES.map { SettingsFragment.formatDistance(it) })
        // The saved value is looked up in the list. A value not in it gives indexOf -1, which
        // coerceAtLeast turns into 0, selecting the first entry. For example, 25 selects index 2
        // and 40 selects index 0.
        timeSpinner.setSelection(TIMES.indexOf(preferences.getTime(25)).coerceAtLeast(0))
        distanceSpinner.setSelection(DISTANCES.indexOf(preferences.getDistance(15)).coerceAtLeast(0))
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.interval_title)
            .setView(view)
            .setPositiveButton(R.string.txt_save_settings) { _, _ ->
                preferences.setTime(TIMES[timeSpinner.selectedItemPosition])
                // selectedItemPosition indexes the list the adapter was built from, so it stays in
                // range while the lists and adapters are kept in step.
                preferences.setDistance(DISTANCES[distanceSpinner.selectedItemPosition])
                // Runs only after both values are stored, so the callback sees the new settings.
                callback?.invoke()
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    companion object {
        /**
         * Spinner positions, labels and the restored selection all depend on this order.
         * Reordering or inserting entries changes which value each position saves.
         */
        val TIMES = listOf(0, 15, 25, 60, 120, 300)
        val DISTANCES = listOf(0, 15, 50, 100, 500, 1000)
    }
}

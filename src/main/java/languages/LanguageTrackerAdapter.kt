/*
 * Shows the language rows with a single selection, held in selectedPosition. A click on a row or
 * on its radio button moves the selection, redraws only the previous and the new row, and then
 * reports the picked code and position.
 */
package languages

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sybetix.locationtracker.gps.tracker.phonetracker.R

/**
 * The list of languages; the picked row is marked, and [languageCodeListener] hears its code and
 * position.
 */
class LanguageTrackerAdapter(
    private var selectedPosition: Int,
    private val languages: List<LanguageModel>
) : RecyclerView.Adapter<LanguageTrackerAdapter.LanguageViewHolder>() {

    /**
     * When this is null, clicks still move the selection, but no one is told.
     */
    var languageCodeListener: ((String, Int) -> Unit)? = null

    class LanguageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val flag: ImageView = view.findViewById(R.id.ivLanguageFlag)!!
        val name: TextView = view.findViewById(R.id.tvLanguageName)!!
        val check: RadioButton = view.findViewById(R.id.rbLanguageSelected)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_language, parent, false)
        return LanguageViewHolder(view)
    }

    override fun getItemCount(): Int = languages.size

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val language = languages[position]
        holder.flag.setImageResource(language.flagRes)
        holder.name.text = language.name
        // Both the check mark and the row's selected state are set on every bind, so a recycled
        // holder never keeps a stale check from another row.
        holder.check.isChecked = position == selectedPosition
        holder.itemView.isSelected = position == selectedPosition
        // The same listener goes on the whole row and on the radio button, so both react the same
        // way.
        val select = View.OnClickListener {
            // The position is read when the click happens, not taken from the bind, because rows
            // can move after binding. NO_POSITION, during a pending change, makes the click do
            // nothing.
            val picked = holder.bindingAdapterPosition
            if (picked == RecyclerView.NO_POSITION) return@OnClickListener
            val previous = selectedPosition
            selectedPosition = picked
            // A selectedPosition of -1 means nothing has been picked yet, so there is no old row
            // to redraw. For example, moving from 2 to 5 rebinds rows 2 and 5. Clicking the row
            // that is already picked rebinds it and still calls the listener.
            if (previous != -1) notifyItemChanged(previous)
            notifyItemChanged(picked)
            languageCodeListener?.invoke(languages[picked].code, picked)
        }
        holder.itemView.setOnClickListener(select)
        holder.check.setOnClickListener(select)
    }
}

/*
 * Lists strings in a RecyclerView and lets a ListFilter narrow them. Binding, counts and clicks
 * read only filteredItems, which starts as a copy of items, so the view follows that list rather
 * than items directly.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import app.prisabex.ListFilter
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import java.util.ArrayList

class SearchableAdapter(
    val items: ArrayList<String>,
    val onItemClick: (String) -> Unit
) : RecyclerView.Adapter<TextViewHolder>(), Filterable {

    var filteredItems: MutableList<String> = items.toMutableList()
    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
        // The click looks up filteredItems at the bound position when tapped, not the text shown
        // at bind time.
        with(holder) { textView.text = filteredItems[position]; itemView.setOnClickListener { onItemClick(filteredItems[position]) } }
    }
    override fun getItemCount(): Int = filteredItems.size
    /**
     * A new filter is built on each call, bound to this adapter. The meaning of the argument 2 is
     * set by ListFilter.
     */
    override fun getFilter(): Filter { return ListFilter(this, 2) }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextViewHolder { return TextViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_select_show, parent, false)) }
}

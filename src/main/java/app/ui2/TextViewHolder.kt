/*
 * Holds a list row and looks up its nameTextView once at construction; a layout without that view
 * throws.
 */
package app.ui2

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sybetix.locationtracker.gps.tracker.phonetracker.R

class TextViewHolder(view: View) : RecyclerView.ViewHolder(view) { val textView: TextView = itemView.findViewById<TextView>(R.id.nameTextView)!! }

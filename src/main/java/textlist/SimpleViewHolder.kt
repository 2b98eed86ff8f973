package textlist

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.sos.ui.ContactListAdapter

/** Holder of a plain text row; keeps its adapter so the row's click can reach the callback. */
class SimpleViewHolder(val adapter: ContactListAdapter, view: View) : RecyclerView.ViewHolder(view)

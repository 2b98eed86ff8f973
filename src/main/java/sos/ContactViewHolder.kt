package sos

import androidx.recyclerview.widget.RecyclerView
import app.receivers.CircleQueryListener

/** Holder of one phone-contact row of the emergency-contact picker. */
class ContactViewHolder(val binding: CircleQueryListener) : RecyclerView.ViewHolder(binding.root)

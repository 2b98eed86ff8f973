package app.sos.ui

import androidx.recyclerview.widget.RecyclerView
import databinding.ContactItemBinding

/** Holder of one emergency-contact row. */
class ContactViewHolder(val binding: ContactItemBinding) : RecyclerView.ViewHolder(binding.root)

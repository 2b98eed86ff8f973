package sos

import androidx.recyclerview.widget.RecyclerView
import app.receivers.ItemSosContactBinding

/** Holder of one phone-contact row of the emergency-contact picker. */
class ContactViewHolder(val binding: ItemSosContactBinding) : RecyclerView.ViewHolder(binding.root)

package app.sos.ui

import androidx.recyclerview.widget.RecyclerView
import databinding.ItemEmergencyContactBinding

/** Holder of one emergency-contact row. */
class ContactViewHolder(val binding: ItemEmergencyContactBinding) : RecyclerView.ViewHolder(binding.root)

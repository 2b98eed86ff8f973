package app.prisabex

import androidx.recyclerview.widget.RecyclerView
import layouts.ContactItemBinding

/**
 * Keeps the row binding so binding a place needs no view lookups.
 */
class PlaceViewHolder (val binding: ContactItemBinding): RecyclerView.ViewHolder(binding.root)

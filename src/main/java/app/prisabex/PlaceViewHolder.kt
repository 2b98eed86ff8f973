/*
 * Keeps a place row's binding so bindPlace reaches its views.
 */
package app.prisabex

import androidx.recyclerview.widget.RecyclerView
import layouts.ItemPlaceBinding

class PlaceViewHolder (val binding: ItemPlaceBinding): RecyclerView.ViewHolder(binding.root)

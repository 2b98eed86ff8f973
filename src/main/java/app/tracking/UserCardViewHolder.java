/*
 * Row holder that keeps a card binding and its TrackingAdapter. The item view is the binding's
 * root cast to CardView, so the layout's root must be a CardView.
 */
package app.tracking;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemUserCardBinding;

/**
 * ViewHolder for card-style items.
 */
public final class UserCardViewHolder extends RecyclerView.ViewHolder {
    public final TrackingAdapter adapter;
    public final ItemUserCardBinding binding;

    public UserCardViewHolder(TrackingAdapter adapter, ItemUserCardBinding binding) {
        super((CardView) binding.getRoot());
        this.adapter = adapter;
        this.binding = binding;
    }
}

package app.tracking;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.CardGeofenceBinding;

/**
 * ViewHolder for card-style items.
 */
public final class CardGeofenceViewHolder extends RecyclerView.ViewHolder {
    public final TrackingAdapter adapter;
    public final CardGeofenceBinding binding;

    public CardGeofenceViewHolder(TrackingAdapter adapter, CardGeofenceBinding binding) {
        // The card view root becomes the item view; the binding is kept to reach its children.
        super((CardView) binding.getRoot());
        this.adapter = adapter;
        this.binding = binding;
    }
}

package app.tracking;

import androidx.cardview.widget.CardView;

import app.binding.CardGeofenceBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Card row holder that keeps the adapter and the card binding.
 */
public final class CardBindingViewHolder extends RecyclerView.ViewHolder {

    
    public final BottomSheetAdapter adapter;

    public final CardGeofenceBinding binding;

    public CardBindingViewHolder(BottomSheetAdapter adapter, CardGeofenceBinding binding) {
        super((CardView)binding.getRoot());
        this.adapter = adapter;
        this.binding = binding;
    }
}

/*
 * RecyclerView row holder whose item view is the CardView root of an ItemUserCardBinding. It keeps
 * that binding and the owning BottomSheetAdapter.
 */
package app.tracking;

import androidx.cardview.widget.CardView;

import app.binding.ItemUserCardBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class CardBindingViewHolder extends RecyclerView.ViewHolder {

    
    public final BottomSheetAdapter adapter;

    public final ItemUserCardBinding binding;

    public CardBindingViewHolder(BottomSheetAdapter adapter, ItemUserCardBinding binding) {
        super((CardView)binding.getRoot());
        this.adapter = adapter;
        this.binding = binding;
    }
}

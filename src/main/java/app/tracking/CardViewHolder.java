/*
 * RecyclerView row holder whose item view is the CardView root of an ItemSheetPlaceBinding. It
 * keeps the binding and the adapter for later binding.
 */
package app.tracking;

import androidx.cardview.widget.CardView;

import app.binding.ItemSheetPlaceBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class CardViewHolder extends RecyclerView.ViewHolder {
    /**
     * ClickHandler's kind 1 branch reads this constant.
     */
    public static final int DEFAULT_TYPE = 0;

    public final BottomSheetAdapter adapter;

    public final ItemSheetPlaceBinding binding;

    public CardViewHolder(BottomSheetAdapter adapter,
        ItemSheetPlaceBinding binding) {
        super((CardView)binding.root);
        this.adapter = adapter;
        this.binding = binding;
    }
}

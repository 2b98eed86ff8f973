package app.tracking;

import androidx.cardview.widget.CardView;

import app.cards.CardItemBinding;
import c1.V_2;

/**
 * Card row holder that keeps the adapter and the card binding.
 */
public final class CardBindingViewHolder extends V_2 {

    
    public final BottomSheetAdapter adapter;

    public final CardItemBinding binding;

    public CardBindingViewHolder(BottomSheetAdapter adapter, CardItemBinding binding) {
        super((CardView)binding.root);
        this.adapter = adapter;
        this.binding = binding;
    }
}

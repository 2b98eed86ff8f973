package app.tracking;

import androidx.cardview.widget.CardView;

import app.binding.ContactItemBinding;
import c1.V_2;

/**
 * Contact row holder that keeps its binding so views can be filled in at bind time.
 */
public final class CardViewHolder extends V_2 {
    /**
     * A compile-time constant, so readers get the value inlined.
     */
    public static final int DEFAULT_TYPE = 0;

    public final BottomSheetAdapter adapter;

    public final ContactItemBinding binding;

    public CardViewHolder(BottomSheetAdapter adapter,
        ContactItemBinding binding) {
        super((CardView)binding.root);
        this.adapter = adapter;
        this.binding = binding;
    }
}

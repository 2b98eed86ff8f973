package app.tracking;

import android.widget.LinearLayout;

import app.rows.LinearItemBinding;
import c1.V_2;

/**
 * Row holder whose root view is the binding's LinearLayout.
 */
public final class LayoutViewHolder extends V_2 {

    public final BottomSheetAdapter adapter;

    public LayoutViewHolder(BottomSheetAdapter adapter, final LinearItemBinding binding) {
        super((LinearLayout)binding.root);
        this.adapter = adapter;
    }
}

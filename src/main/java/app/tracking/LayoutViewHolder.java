/*
 * Row holder whose item view is the LinearLayout root of a LinearItemBinding. It keeps the binding
 * and the owning BottomSheetAdapter.
 */
package app.tracking;

import android.widget.LinearLayout;

import app.rows.LinearItemBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class LayoutViewHolder extends RecyclerView.ViewHolder {

    public final BottomSheetAdapter adapter;
    public final LinearItemBinding binding;

    public LayoutViewHolder(BottomSheetAdapter adapter, final LinearItemBinding binding) {
        super((LinearLayout)binding.root);
        this.adapter = adapter;
        this.binding = binding;
    }
}

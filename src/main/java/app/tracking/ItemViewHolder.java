/*
 * Row holder wrapping a plain View. Its binding field is public, mutable and null until assigned.
 */
package app.tracking;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public screen.ItemSheetHeaderBinding binding;

    
    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}

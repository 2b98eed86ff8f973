package app.tracking;

import android.view.View;

import c1.V_2;

/**
 * Row holder; item is assigned after construction, so it stays null until bound.
 */
public final class ItemViewHolder extends V_2 {
    public S1.d_2 item;

    
    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}

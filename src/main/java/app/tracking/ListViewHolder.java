package app.tracking;

import android.view.View;

import app.firebase.installations.NavigationController;
import c1.V_2;

/**
 * Row holder; item is assigned after construction and stays null until then.
 */
public final class ListViewHolder extends V_2 {
    public NavigationController item;

    public ListViewHolder(View itemView) {
        super(itemView);
    }
}

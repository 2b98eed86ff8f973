package app.tracking;

import android.view.View;

import c1.V_2;

/**
 * Plain row holder tied to its CircleAdapter.
 */
public final class SimpleViewHolder extends V_2 {


    public final CircleAdapter adapter;

    public SimpleViewHolder(final CircleAdapter adapter, final View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}

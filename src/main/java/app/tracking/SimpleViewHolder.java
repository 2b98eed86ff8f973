/*
 * Row holder that wraps the given item view and keeps a reference to a CircleAdapter.
 */
package app.tracking;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SimpleViewHolder extends RecyclerView.ViewHolder {


    public final CircleAdapter adapter;

    public SimpleViewHolder(final CircleAdapter adapter, final View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}

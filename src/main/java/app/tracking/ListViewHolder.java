/*
 * Row holder over a plain View. Its ListCardBinding field is public, mutable and null until
 * assigned.
 */
package app.tracking;

import android.view.View;

import app.rows.ListCardBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class ListViewHolder extends RecyclerView.ViewHolder {
    public ListCardBinding binding;

    public ListViewHolder(View itemView) {
        super(itemView);
    }
}

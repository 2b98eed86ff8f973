package app.tracking;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.circles.CreateCircleListener;

/**
 * ViewHolder for linear-style items.
 */
public final class LinearGeofenceViewHolder extends RecyclerView.ViewHolder {
    public final TrackingAdapter adapter;
    public final CreateCircleListener binding;

    public LinearGeofenceViewHolder(TrackingAdapter adapter, CreateCircleListener binding) {
        // The item view is the binding's LinearLayout root.
        super((LinearLayout) binding.getRoot());
        this.adapter = adapter;
        this.binding = binding;
    }
}

/*
 * Row holder that keeps an info-window binding and its TrackingAdapter. The item view is the
 * binding's root cast to LinearLayout, so the layout's root must be a LinearLayout or the
 * constructor throws.
 */
package app.tracking;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.circles.CustomInfoWindow2Binding;

/**
 * ViewHolder for linear-style items.
 */
public final class UserInfoWindowViewHolder extends RecyclerView.ViewHolder {
    public final TrackingAdapter adapter;
    public final CustomInfoWindow2Binding binding;

    public UserInfoWindowViewHolder(TrackingAdapter adapter, CustomInfoWindow2Binding binding) {
        super((LinearLayout) binding.getRoot());
        this.adapter = adapter;
        this.binding = binding;
    }
}

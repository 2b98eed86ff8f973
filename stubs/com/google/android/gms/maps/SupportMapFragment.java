// Stand-in for Google Maps (com.google.android.gms.maps.SupportMapFragment), not the real SDK:
// a real AndroidX Fragment whose view is a plain FrameLayout (nothing is drawn); getMapAsync hands
// the app this fragment's stand-in GoogleMap on the main looper once the view exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();
    private GoogleMap map;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        if (map == null) {
            map = new GoogleMap(inflater.getContext().getApplicationContext());
        }
        map.attachView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainHandler.post(this::deliverMap);
    }

    @Override
    public void onDestroyView() {
        if (map != null) {
            map.attachView(null);
        }
        super.onDestroyView();
    }

    /** Must be called on the main thread; the callback runs later on the main looper. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("getMapAsync() must be called on the main thread");
        }
        if (callback == null) {
            throw new NullPointerException("callback must not be null.");
        }
        pendingCallbacks.add(callback);
        if (getView() != null) {
            mainHandler.post(this::deliverMap);
        }
    }

    private void deliverMap() {
        if (getView() == null || map == null) {
            return; // delivered once the view is created
        }
        List<OnMapReadyCallback> callbacks = new ArrayList<>(pendingCallbacks);
        pendingCallbacks.clear();
        for (OnMapReadyCallback callback : callbacks) {
            callback.onMapReady(map);
        }
    }
}

package app.ui2;

import android.view.View;

import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.GroupScreen;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Bottom sheet state callback; kind 0 expects a GroupScreen target and any other kind a
 * BottomSheetDialog target.
 */
public final class BottomSheetCallbackAdapter extends BottomSheetBehavior.BottomSheetCallback {
    public final int kind;
    public final Object targetB;

    public BottomSheetCallbackAdapter(Object obj, int i) {
        this.kind = i;
        this.targetB = obj;
    }

    @Override
    public final void onStateChanged(View bottomSheet, int newState) {
        switch (this.kind) {
            case 0:
                // When dragged or expanded the header slides away; other states leave it as it is.
                if (newState == BottomSheetBehavior.STATE_DRAGGING || newState == BottomSheetBehavior.STATE_EXPANDED) {
                    int i = GroupScreen.GROUP_ID;
                    ((GroupScreen) this.targetB).slideHeader(false);
                }
                return;
            default:
                // Hiding cancels the target; no other state closes it.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    ((BottomSheetDialog) this.targetB).cancel();
                }
                return;
        }
    }

    @Override
    public final void onSlide(View bottomSheet, float slideOffset) {
        int kind = this.kind;
    }

    private final void handlePanelSlide(View bottomSheet) {
    }

    private final void handlePanelHide(View bottomSheet) {
    }
}

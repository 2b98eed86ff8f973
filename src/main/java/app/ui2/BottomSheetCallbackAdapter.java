package app.ui2;

import android.view.View;

import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.GroupScreen;

import r4.a_2;
import r4.d_2;

/**
 * Bottom sheet state callback; kind 0 expects a GroupScreen target and any other kind a d_2
 * target.
 */
public final class BottomSheetCallbackAdapter extends a_2 {
    public final int kind;
    public final Object targetB;

    public BottomSheetCallbackAdapter(Object obj, int i) {
        this.kind = i;
        this.targetB = obj;
    }

    @Override
    public final void c(View bottomSheet, int newState) {
        switch (this.kind) {
            case 0:
                // On states 1 and 3 the header slides away; other states leave it as it is.
                if (newState == 1 || newState == 3) {
                    int i = GroupScreen.GROUP_ID;
                    ((GroupScreen) this.targetB).slideHeader(false);
                }
                return;
            default:
                // State 5 cancels the target; no other state closes it.
                if (newState == 5) {
                    ((d_2) this.targetB).cancel();
                }
                return;
        }
    }

    @Override
    public final void b(View bottomSheet) {
        int kind = this.kind;
    }

    private final void handlePanelSlide(View bottomSheet) {
    }

    private final void handlePanelHide(View bottomSheet) {
    }
}

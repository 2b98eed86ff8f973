package app.tracking;

import android.view.View;

import app.billing.BillingManager;

import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.LoginActivity;
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.PremiumActivity;

/**
 * The kind is fixed at construction and chooses the click behaviour; kinds 0 to 2 do nothing on
 * click.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;

    public ClickHandler(int kind) {
        this.kind = kind;
    }

    private final void handleFirst(View view) {
    }

    private final void handleSecond(View view) {
    }

    @Override
    public final void onClick(View view) {
        
        switch (kind) {
            case 0:
                break;
            case 1:
                int defaultType = CardViewHolder.DEFAULT_TYPE;
                break;
            case 2:
                break;
            case 3: {
                
                // This only reads the constant; the value is not used.
                int INITIAL_STATE = LoginActivity.INITIAL_STATE;
                
                // Store the tag in every entry's thread-local slot.
                Sa.a_2.a.getClass();
                S1.d_2[] trackers = Sa.a_2.b;
                
                int count = trackers.length;
                // Every tracker entry gets the same tag. The tag is set on the current thread
                // only, because each slot is a ThreadLocal.
                for (int i = 0; i < count; ++i) {
                    S1.d_2 tracker = trackers[i];
                    ThreadLocal tagHolder = (ThreadLocal)tracker.b;
                    tagHolder.set("login activity");
                }
                
                // Called only after all slots are tagged, so it sees the tag in every entry.
                S1.d_2.H();
                break;
                
            }
            // Kind 4 does the same as kind 3.
            case 4: {
                
                final int loginStatus = LoginActivity.INITIAL_STATE;
                
                // Store the tag in every entry's thread-local slot.
                Sa.a_2.a.getClass();
                
                Object[] trackers2 = Sa.a_2.b;
                int count2 = trackers2.length;
                
                for (int j = 0; j < count2; ++j) {
                    S1.d_2 tracker2 = (S1.d_2)trackers2[j];
                    final ThreadLocal tagHolder2 = (ThreadLocal)tracker2.b;
                    final Object o = "login activity";
                    tagHolder2.set(o);
                }
                
                S1.d_2.H();
                
                break;
                
            }
            default: {
                
                int HAS_SUBSCRIPTION = PremiumActivity.DEFAULT_MODE;
                
                // The instance is obtained, and getClass() makes a null instance fail here with an
                // exception.
                BillingManager bM = BillingManager.getInstance();
                bM.getClass();
                
                break;
            }
        }
    }

    /**
     * The owner is not stored; this always builds a kind 0 handler, which ignores clicks.
     */
    public ClickHandler(ClickOwner owner) {
        this.kind = 0;
    }
}

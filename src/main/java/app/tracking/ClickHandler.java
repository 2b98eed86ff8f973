/*
 * Click listener whose integer kind, fixed at construction, selects a branch in onClick. Kinds 0
 * to 2 do nothing beyond reading a constant. Kinds 3 and 4 read LoginActivity.INITIAL_STATE and
 * set Timber's tag to "login activity". Any other kind reads PremiumActivity.DEFAULT_MODE and
 * fetches the BillingManager instance. The two private handlers have empty bodies.
 */
package app.tracking;

import android.app.Activity;
import android.view.View;

import billing.BillingManager;

import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.LoginActivity;
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.PremiumActivity;

import timber.log.Timber;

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
                
                int INITIAL_STATE = LoginActivity.INITIAL_STATE;
                
                // Store the tag in every entry's thread-local slot.
                Timber.Forest.tag("login activity");
                
                
                break;
                
            }
            case 4: {
                
                final int loginStatus = LoginActivity.INITIAL_STATE;
                
                // Store the tag in every entry's thread-local slot.
                Timber.Forest.tag("login activity");
                
                
                break;
                
            }
            default: {
                
                int HAS_SUBSCRIPTION = PremiumActivity.DEFAULT_MODE;
                
                // getInstance is still invoked here, so anything that obtaining the instance does
                // happens on this click.
                BillingManager bM = BillingManager.getInstance();
                bM.getClass();
                
                break;
            }
        }
    }

    /**
     * The Activity argument is not stored; a handler built this way behaves as kind 0.
     */
    public ClickHandler(Activity owner) {
        this.kind = 0;
    }
}

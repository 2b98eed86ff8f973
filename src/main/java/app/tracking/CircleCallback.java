/*
 * Callback interface that receives one Circle through onCircle.
 */
package app.tracking;

import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Circle;

public interface CircleCallback {

    void onCircle(Circle circle);
}

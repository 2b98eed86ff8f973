/*
 * Callback with one method that takes no arguments and returns nothing, used to signal readiness.
 */
package app.tracking;

public interface ReadyCallback {

    void onReady();

}

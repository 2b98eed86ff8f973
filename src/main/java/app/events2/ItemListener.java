/*
 * Callback with a single method that receives an Item result.
 */
package app.events2;

import items.Item;

public interface ItemListener {


    void onResult(Item startUpState);
}

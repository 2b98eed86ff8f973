/*
 * Holds the order id, product ids and purchase token taken from a billing-library Purchase in
 * final fields. fromPurchase copies the product list into a new ArrayList.
 */
package purchase;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

/**
 * A verified purchase: its order, its products and its token.
 */
public final class PurchaseEntry {
    public final String orderId;
    public final List<String> productIds;
    public final String purchaseToken;

    public PurchaseEntry(String orderId, List<String> productIds, String purchaseToken) {
        this.orderId = orderId;
        // The constructor keeps the given list object itself; only fromPurchase makes a copy.
        this.productIds = productIds;
        this.purchaseToken = purchaseToken;
    }

    public static PurchaseEntry fromPurchase(Purchase purchase) {
        return new PurchaseEntry(purchase.getOrderId(), new ArrayList<>(purchase.getProducts()), purchase.getPurchaseToken());
    }
}

/*
 * Holds one product id that PurchaseVerifier looks for in each purchase's product list.
 */
package purchase.verify;

public final class PurchaseRecord {
    public final String productId;

    public PurchaseRecord(String productId) {
        this.productId = productId;
    }
}

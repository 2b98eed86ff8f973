/*
 * Handles one Play Billing purchase query result for either in-app products or subscriptions,
 * chosen by productType, and records matches on the shared BillingManager. For response code 0
 * (OK), each returned Purchase is compared with every configured product. On a match, a
 * PurchaseEntry built from it replaces the stored entry for that product or is appended, and the
 * purchasesChanged and isPremium flags are set. A failed query changes no purchase data. Either
 * way the branch marks its half done, and priceListener is notified only once both halves have
 * reported.
 */
package purchase.verify;

import billing.BillingManager;

import purchase.PurchaseEntry;

import pricing.PriceListener;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PurchaseVerifier implements PurchasesResponseListener {
    public final int productType;
    /**
     * Its product lists, purchase lists and flags are read and written directly, with no locking
     * in this class.
     */
    public final BillingManager owner;

    public PurchaseVerifier(BillingManager billingManager, int productType) {
        this.productType = productType;
        this.owner = billingManager;
    }

    // productType 0 checks in-app purchases, any other value checks subscriptions
    public final void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        int i = this.productType;
        BillingManager billingManager = this.owner;
        if (i == 0) {
            billingManager.getClass();
            Log.d("PurchaseEG", "verifyPurchased INAPP  code:" + billingResult.getResponseCode() + " ===   size:" + list.size());
            // A non-zero code skips matching but still marks the in-app half done, so the combined
            // callback can still fire.
            if (billingResult.getResponseCode() == 0) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    Purchase purchase = (Purchase) it.next();
                    ArrayList arrayList = billingManager.inAppProducts;
                    int size = arrayList.size();
                    int i2 = 0;
                    // Index loop over the configured in-app products; when one purchase lists
                    // several of them, the replace-or-append step runs once for each matching
                    // product.
                    while (i2 < size) {
                        Object next = arrayList.get(i2);
                        i2++;
                        PurchaseRecord inAppProduct = (PurchaseRecord) next;
                        if (purchase.getProducts().contains(inAppProduct.productId)) {
                            Log.i("PurchaseEG", "verifyPurchased INAPP: Order Id: " + purchase.getOrderId());
                            PurchaseEntry purchaseRecord = PurchaseEntry.fromPurchase(purchase);
                            ArrayList list2 = billingManager.inAppPurchases;
                            Iterator it2 = list2.iterator();
                            // Replaces the first stored entry whose productIds contain this
                            // product, moving the new entry to the end, or appends when none does;
                            // breaking right after changing list2 keeps it2 from advancing over a
                            // modified ArrayList, which would throw
                            // ConcurrentModificationException.
                            while (true) {
                                if (it2.hasNext()) {
                                    Object next2 = it2.next();
                                    PurchaseEntry purchaseRecord2 = (PurchaseEntry) next2;
                                    if (purchaseRecord2.productIds.contains(inAppProduct.productId)) {
                                        list2.remove(next2);
                                        list2.add(purchaseRecord);
                                        break;
                                    }
                                } else {
                                    list2.add(purchaseRecord);
                                    break;
                                }
                            }
                            // Neither flag is cleared in this class, so one match leaves isPremium
                            // true even if later queries find nothing.
                            billingManager.purchasesChanged = true;
                            billingManager.isPremium = true;
                        }
                    }
                }
                billingManager.inAppDone = true;
                // Whichever half finishes second fires the callback: if SUBS reports first,
                // subsDone becomes true and nothing fires; then the INAPP response sets inAppDone,
                // sees subsDone and calls onPricesUpdated.
                if (billingManager.subsDone) {
                    PriceListener dispatchingCallback = billingManager.priceListener;
                    if (dispatchingCallback != null) {
                        dispatchingCallback.onPricesUpdated();
                    }
                }
            } else {
                billingManager.inAppDone = true;
                if (billingManager.subsDone) {
                    PriceListener dispatchingCallback4 = billingManager.priceListener;
                    if (dispatchingCallback4 != null) {
                        dispatchingCallback4.onPricesUpdated();
                    }
                }
            }
        } else {
            billingManager.getClass();
            Log.d("PurchaseEG", "verifyPurchased SUBS  code:" + billingResult.getResponseCode() + " ===   size:" + list.size());
            // Same flow as the in-app branch, but against subsProducts and subsPurchases and
            // without the order-id log.
            if (billingResult.getResponseCode() == 0) {
                Iterator it3 = list.iterator();
                while (it3.hasNext()) {
                    Purchase purchase2 = (Purchase) it3.next();
                    ArrayList arrayList2 = billingManager.subsProducts;
                    int size2 = arrayList2.size();
                    int i3 = 0;
                    while (i3 < size2) {
                        int i4 = i3 + 1;
                        PurchaseRecord inAppProduct2 = (PurchaseRecord) arrayList2.get(i3);
                        i3 = i4;
                        if (purchase2.getProducts().contains(inAppProduct2.productId)) {
                            PurchaseEntry purchaseRecord3 = PurchaseEntry.fromPurchase(purchase2);
                            ArrayList list3 = billingManager.subsPurchases;
                            Iterator it4 = list3.iterator();
                            // Same replace-or-append search as above, with the end-of-list check
                            // made first.
                            while (true) {
                                if (!it4.hasNext()) {
                                    list3.add(purchaseRecord3);
                                    break;
                                }
                                Object next3 = it4.next();
                                PurchaseEntry purchaseRecord4 = (PurchaseEntry) next3;
                                if (purchaseRecord4.productIds.contains(inAppProduct2.productId)) {
                                    list3.remove(next3);
                                    list3.add(purchaseRecord3);
                                    break;
                                }
                            }
                            Log.d("PurchaseEG", "verifyPurchased SUBS: true");
                            billingManager.purchasesChanged = true;
                            billingManager.isPremium = true;
                        }
                    }
                }
                billingManager.subsDone = true;
                // Mirrors the in-app check: fires only when the in-app half has already reported,
                // and is skipped when priceListener is null.
                if (billingManager.inAppDone) {
                    PriceListener dispatchingCallback2 = billingManager.priceListener;
                    if (dispatchingCallback2 != null) {
                        dispatchingCallback2.onPricesUpdated();
                    }
                }
            } else {
                // Failure path: no purchase data changes, but the subscription half still counts
                // as done.
                billingManager.subsDone = true;
                if (billingManager.inAppDone) {
                    PriceListener dispatchingCallback3 = billingManager.priceListener;
                    if (dispatchingCallback3 != null) {
                        dispatchingCallback3.onPricesUpdated();
                    }
                }
            }
        }
    }
}

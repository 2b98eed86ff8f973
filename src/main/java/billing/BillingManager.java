/*
 * Keeps billing state in one lazily created instance, whose public lists, maps and client are
 * filled through its fields and setters. The purchase listener matches each purchase the store
 * reports against the configured subscription products, records a PurchaseEntry, and sets
 * isPremium and purchasesChanged; in-app products are not checked there. getConnection and
 * getPrice only read the client and the details map, so they return null or an empty string until
 * those are filled.
 */
package billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pricing.PriceListener;
import purchase.ResponseHandler;
import callbacks.BillingListener;
import purchase.PurchaseEntry;
import purchase.verify.PurchaseRecord;

/**
 * The app's one billing manager: the configured products, the verified purchases, the product
 * details with their prices, and the billing client with its listeners. Premium only once a
 * purchase of a configured product is verified.
 */
public final class BillingManager {
    private static volatile BillingManager instance;

    public boolean isPremium;
    public boolean isPurchased;
    public boolean purchaseInAppSuccess;
    public boolean purchasesChanged;
    public boolean inAppDone;
    public boolean subsDone;
    public boolean pricesLoaded;
    public boolean pricesDelivered;

    public final ArrayList<PurchaseRecord> inAppProducts = new ArrayList<>();
    public final ArrayList<PurchaseRecord> subsProducts = new ArrayList<>();
    public final ArrayList<PurchaseEntry> inAppPurchases = new ArrayList<>();
    public final ArrayList<PurchaseEntry> subsPurchases = new ArrayList<>();
    public ArrayList<QueryProductDetailsParams.Product> listInappId = new ArrayList<>();
    public ArrayList<QueryProductDetailsParams.Product> listSubscriptionId = new ArrayList<>();

    public final HashMap<String, ProductDetails> productDetailsMap = new HashMap<>();
    /**
     * This is the same map object as productDetailsMap, so details written under either name are
     * seen by getPrice.
     */
    public final HashMap<String, ProductDetails> skuDetailsMap = productDetailsMap;
    public ArrayList<ProductDetails> skuDetailsList = new ArrayList<>();

    public String purchasingProductId;
    public int purchaseType;

    public BillingClient billingClient;
    public PriceListener priceListener;
    public BillingListener listener;

    public final BillingClientStateListener billingClientStateListener = new ResponseHandler(this);

    /**
     * Only an OK result with a non-null list is handled. A purchase that contains two configured
     * product IDs adds two entries, one for each match.
     */
    public final PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                for (PurchaseRecord product : this.subsProducts) {
                    if (purchase.getProducts().contains(product.productId)) {
                        this.subsPurchases.add(PurchaseEntry.fromPurchase(purchase));
                        this.purchasesChanged = true;
                        this.isPremium = true;
                    }
                }
            }
        }
    };

    /**
     * Because the method is synchronized, the null check and the creation happen as one step, so
     * callers that race on the first call get the same instance.
     */
    public static synchronized BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    /** The in-app products (MainApp names them listINAPId). */
    public ArrayList<QueryProductDetailsParams.Product> getListINAPId() {
        return this.listInappId;
    }

    public void setListINAPId(ArrayList<QueryProductDetailsParams.Product> list) {
        this.listInappId = list;
    }

    public boolean getPremium() {
        return this.isPremium;
    }

    public ArrayList<PurchaseRecord> getPurchaseProductIdList() {
        return this.subsProducts;
    }

    /** The configured subscription products. */
    public void setPurchaseProductIdList(ArrayList<PurchaseRecord> list) {
        // The list is copied into the final list in place, so anyone holding the result of
        // getPurchaseProductIdList sees the new contents. Later changes to the passed list are not
        // reflected.
        this.subsProducts.clear();
        this.subsProducts.addAll(list);
    }

    public List<PurchaseRecord> getProductItems() {
        return this.subsProducts;
    }

    /** The billing client when it is connected to the store, else null. */
    public BillingClient getConnection() {
        BillingClient client = this.billingClient;
        // A client that exists but is not yet connected, or has disconnected, is treated the same
        // as no client.
        return client != null && client.isReady() ? client : null;
    }

    /** The formatted price of a product, or "" while its details are unknown. */
    public String getPrice(String productId) {
        ProductDetails details = this.productDetailsMap.get(productId);
        if (details == null) {
            return "";
        }
        List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
        if (offers != null && !offers.isEmpty()) {
            // The price comes from the last offer and its last pricing phase. For example, an
            // offer with a free-trial phase followed by a monthly phase yields the monthly phase's
            // formatted price.
            List<ProductDetails.PricingPhase> phases = offers.get(offers.size() - 1).getPricingPhases().getPricingPhaseList();
            if (!phases.isEmpty()) {
                return phases.get(phases.size() - 1).getFormattedPrice();
            }
        }
        // A product with no subscription offers, or whose last offer has no phases, falls back to
        // the one-time price, and to "" when there is none.
        ProductDetails.OneTimePurchaseOfferDetails oneTime = details.getOneTimePurchaseOfferDetails();
        return oneTime != null ? oneTime.getFormattedPrice() : "";
    }
}

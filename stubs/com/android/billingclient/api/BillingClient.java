/*
 * Stand-in for Google Play Billing (not served by a reachable registry): answers unpaid, from the request.
 * Every callback is posted to the main looper. startConnection -> OK and ready; queryProductDetailsAsync -> OK with
 * one ProductDetails per requested product; queryPurchasesAsync -> OK with the owned purchases of that product type
 * (none by default); launchBillingFlow -> onPurchasesUpdated(USER_CANCELED, empty list), unless a test has called
 * setNextPurchase(purchase): then onPurchasesUpdated(OK, [purchase]) and the purchase is owned until consumed;
 * consumeAsync -> OK with the token when it is owned (then no longer), else ITEM_NOT_OWNED; acknowledgePurchase and
 * isFeatureSupported -> OK.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike Play Billing, the owned purchases live in a static map shared by every client in the
 * process, and no Play service is involved.
 */
public class BillingClient {

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
        int NETWORK_ERROR = 12;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    /** Owned purchases and their product type; only touched on the main thread. */
    private static final Map<Purchase, String> owned = new LinkedHashMap<>();
    private static Purchase nextPurchase;

    /** Test hook: the next launchBillingFlow completes with this purchase instead of being cancelled. */
    public static void setNextPurchase(Purchase purchase) {
        nextPurchase = purchase;
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here, while Play Billing binds its service with it.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    /**
     * Always reports OK on the next main-looper turn without binding a service, so
     * onBillingServiceDisconnected is never called.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Any feature name gives OK here; Play Billing answers FEATURE_NOT_SUPPORTED for features the
     * device lacks.
     */
    public BillingResult isFeatureSupported(String feature) {
        return result(BillingResponseCode.OK);
    }

    /**
     * Builds one entry per requested id with no store lookup, so unknown ids still come back; Play
     * Billing leaves them out.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener responseListener) {
        final List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            details.add(new ProductDetails(product.productId, product.productType));
        }
        main.post(() -> responseListener.onProductDetailsResponse(result(BillingResponseCode.OK), details));
    }

    public void queryPurchasesAsync(final QueryPurchasesParams params, final PurchasesResponseListener responseListener) {
        main.post(() -> {
            List<Purchase> purchases = new ArrayList<>();
            for (Map.Entry<Purchase, String> entry : owned.entrySet()) {
                if (entry.getValue().equals(params.productType)) {
                    purchases.add(entry.getKey());
                }
            }
            responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK), purchases);
        });
    }

    /**
     * The activity is ignored and no purchase screen shows; only the first params entry's type is
     * read, so an empty list throws.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final Purchase bought = nextPurchase;
        nextPurchase = null;
        final String type = params.productDetailsParamsList.get(0).productDetails.productType;
        main.post(() -> {
            List<Purchase> purchases = new ArrayList<>();
            if (bought != null) {
                owned.put(bought, type);
                purchases.add(bought);
            }
            if (listener != null) {
                listener.onPurchasesUpdated(result(bought != null ? BillingResponseCode.OK : BillingResponseCode.USER_CANCELED), purchases);
            }
        });
        return result(BillingResponseCode.OK);
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        main.post(() -> {
            boolean wasOwned = owned.keySet().removeIf(p -> p.getPurchaseToken().equals(params.purchaseToken));
            responseListener.onConsumeResponse(result(wasOwned ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken);
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK)));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * A null listener is accepted here, while Play Billing's build throws
         * IllegalArgumentException.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}

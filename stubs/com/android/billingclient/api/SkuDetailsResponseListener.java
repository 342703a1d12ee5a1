/*
 * Stand-in for Google Play Billing (not served by a reachable registry): the result of a sku details query (nothing here calls it).
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}

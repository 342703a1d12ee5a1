/*
 * Stand-in for Google Play Billing (not served by a reachable registry): the result of an acknowledge.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}

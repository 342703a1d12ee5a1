/*
 * Stand-in for Google Play Billing (not served by a reachable registry): the connection set-up callback.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}

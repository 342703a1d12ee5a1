/*
 * Stand-in for Google Play Billing (not served by a reachable registry): the type only; the project never builds one.
 */
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {
}

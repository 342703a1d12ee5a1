/*
 * Stand-in for Google Play Billing (not served by a reachable registry): the type only; the project only names it
 * in list types and no call hands one out.
 */
package com.android.billingclient.api;

/**
 * Empty, unlike Play Billing's SkuDetails.
 */
public final class SkuDetails {
}

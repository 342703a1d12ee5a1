/*
 * Stand-in for Google Play Billing (not served by a reachable registry): a purchase, read from its JSON.
 * The getters read the JSON given to the constructor: productId or productIds (array), purchaseToken, orderId,
 * purchaseState (1 = purchased when absent), purchaseTime, packageName. Plain fields, so Gson round-trips it.
 */
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * No equals or hashCode here, so maps hold purchases by identity; Play Billing's Purchase compares
 * JSON and signature.
 */
public class Purchase {
    private final String originalJson;
    private final String signature;

    public Purchase(String originalJson, String signature) throws JSONException {
        new JSONObject(originalJson);
        this.originalJson = originalJson;
        this.signature = signature;
    }

    private JSONObject json() {
        try {
            return new JSONObject(originalJson);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<String> getProducts() {
        JSONObject json = json();
        List<String> products = new ArrayList<>();
        JSONArray ids = json.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                products.add(ids.optString(i));
            }
        } else if (json.has("productId")) {
            products.add(json.optString("productId"));
        }
        return products;
    }

    public List<String> getSkus() {
        return getProducts();
    }

    public String getPurchaseToken() {
        return json().optString("purchaseToken");
    }

    public String getOrderId() {
        return json().optString("orderId");
    }

    /**
     * Gives the raw JSON value; Play Billing maps 4 to PENDING (2), others to PURCHASED (1).
     */
    public int getPurchaseState() {
        return json().optInt("purchaseState", 1);
    }

    public long getPurchaseTime() {
        return json().optLong("purchaseTime");
    }

    public String getPackageName() {
        return json().optString("packageName");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "Purchase: " + originalJson;
    }
}

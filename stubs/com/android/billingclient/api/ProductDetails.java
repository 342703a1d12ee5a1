/*
 * Stand-in for Google Play Billing (not served by a reachable registry): details of one queried product.
 * There is no price list here: the formatted price is the digits of the product id ("0" when it has none).
 */
package com.android.billingclient.api;

public final class ProductDetails {
    final String productId;
    final String productType;
    private final OneTimePurchaseOfferDetails offer;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
        // Play Billing takes the price from the store; here "coins_500" gives "500".
        String digits = productId.replaceAll("\\D", "");
        this.offer = new OneTimePurchaseOfferDetails(digits.isEmpty() ? "0" : digits);
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Never null here, even for subscriptions, where Play Billing gives null.
     */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return offer;
    }

    @Override
    public String toString() {
        return "ProductDetails{productId=" + productId + ", productType=" + productType
                + ", formattedPrice=" + offer.formattedPrice + "}";
    }

    public static final class OneTimePurchaseOfferDetails {
        private final String formattedPrice;

        OneTimePurchaseOfferDetails(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }
}

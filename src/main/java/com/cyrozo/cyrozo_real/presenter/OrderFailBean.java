/*
 * Holds a product id, a purchase token and a package name behind plain getters and setters, with
 * no checks or defaults, so each field is null until set.
 */
package com.cyrozo.cyrozo_real.presenter;

public class OrderFailBean {
    private String pId;
    private String PurchaseToken;
    private String PackageName;

    public String getPackageName() {
        return PackageName;
    }

    public String getPurchaseToken() {
        return PurchaseToken;
    }

    public String getpId() {
        return pId;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public void setPurchaseToken(String purchaseToken) {
        PurchaseToken = purchaseToken;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }
}

/*
 * Groups a role id, order id, token, order details and Play Billing purchases behind plain
 * accessors. getmPurchaseList returns the stored list reference itself, so changes made through it
 * affect this bean. Every field is null until set.
 */
package com.cyrozo.cyrozo_real.presenter;

import com.android.billingclient.api.Purchase;
import com.cyrozo.cyrozo_real.common.bean.SupersdkPay;

import java.util.List;

public class QpUserInforBean {
    private String SurperRoleid;
    private String order_id;
    private SupersdkPay pay;
    private List<Purchase> mPurchaseList;

    public String getOrder_id() {
        return order_id;
    }

    public SupersdkPay getPay() {
        return pay;
    }

    public String getSurperRoleid() {
        return SurperRoleid;
    }

    public String getToken() {
        return token;
    }

    public List<Purchase> getmPurchaseList() {
        return mPurchaseList;
    }

    /**
     * Declared after the getters but used by getToken and setToken like the other fields.
     */
    private String token;

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setPay(SupersdkPay pay) {
        this.pay = pay;
    }

    public void setSurperRoleid(String surperRoleid) {
        SurperRoleid = surperRoleid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setmPurchaseList(List<Purchase> mPurchaseList) {
        this.mPurchaseList = mPurchaseList;
    }
}

/*
 * Holds an order id, a payment object and a super user id as a plain mutable bean with no
 * validation. toString lists all three, quoting both strings as in orderId='A1', with pay shown
 * through its own toString.
 */
package com.cyrozo.cyrozo_real.presenter;

import com.cyrozo.cyrozo_real.common.bean.SupersdkPay;

public class onPayMsgInfoBean {

    private String orderId;
    private SupersdkPay pay;
    private String SuperUserId;

    public String getOrderId() {
        return orderId;
    }

    public SupersdkPay getPay() {
        return pay;
    }

    public String getSuperUserId() {
        return SuperUserId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPay(SupersdkPay pay) {
        this.pay = pay;
    }

    public void setSuperUserId(String superUserId) {
        SuperUserId = superUserId;
    }

    @Override
    public String toString() {
        return "onPayMsgInfoBean{" +
                "orderId='" + orderId + '\'' +
                ", pay=" + pay +
                ", SuperUserId='" + SuperUserId + '\'' +
                '}';
    }
}

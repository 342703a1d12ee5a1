/*
 * Data holder for payment result values, storing them exactly as set with no checks or conversion.
 */
package com.sellalia.sellalia_real.bean.ne;

public class PayCallBackBean {
    /**
     * The amount is stored as a String, not a number, so it is kept exactly as supplied.
     */
    private String orderMoney;
    private String superOrderId;
    /**
     * payStatus and pay_status are two separate fields; setting one never changes the other, so a
     * reader must use the same one the writer filled.
     */
    private int payStatus;
    private long order_id;
    private int pay_status;
    public String getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }

    public String getSuperOrderId() {
        return superOrderId;
    }

    public void setSuperOrderId(String superOrderId) {
        this.superOrderId = superOrderId;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public long getOrder_id() {
        return order_id;
    }

    public void setOrder_id(long order_id) {
        this.order_id = order_id;
    }

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

}

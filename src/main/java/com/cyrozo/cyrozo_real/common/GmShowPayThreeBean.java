/*
 * Holds a response made of a numeric code, a message and a Datas payload. The payload carries the
 * order amount, pay status and order id, all as strings.
 */
package com.cyrozo.cyrozo_real.common;

public class GmShowPayThreeBean {
    public int getCode() {
        return code;
    }
    public Datas getData() {
        return data;
    }
    public String getMsg() {
        return msg;
    }
    public void setCode(int code) {
        this.code = code;
    }
    public void setData(Datas data) {
        this.data = data;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }

    private int code ;
    private String msg;
    private Datas data;

    /**
     * Datas is an inner, non-static class, so creating one directly needs an outer instance, as in
     * outer.new Datas().
     */
    public class Datas{
        /**
         * The amount is a string, so callers must parse it themselves before doing arithmetic.
         */
        private String orderMoney;
        private String payStatus;
        private String superOrderId;

        public String getOrderMoney() {
            return orderMoney;
        }
        public String getPayStatus() {
            return payStatus;
        }
        public String getSuperOrderId() {
            return superOrderId;
        }
        public void setOrderMoney(String orderMoney) {
            this.orderMoney = orderMoney;
        }
        public void setPayStatus(String payStatus) {
            this.payStatus = payStatus;
        }
        public void setSuperOrderId(String superOrderId) {
            this.superOrderId = superOrderId;
        }
    }

}

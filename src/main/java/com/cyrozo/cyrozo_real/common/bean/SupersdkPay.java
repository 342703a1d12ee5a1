/*
 * Collects the fields of one payment order and prints them as labelled lines. The fields are goods
 * id and name, order number, amount, server and role details, count, time and an extra remark.
 * Each accessor reads or writes one field unchanged. Only money, count and remark start with
 * non-null defaults.
 */
package com.cyrozo.cyrozo_real.common.bean;

public class SupersdkPay {

   private String good_id;
   private String good_name;
   private String game_order_sn;
   /**
    * The toString label gives the unit as yuan. A float cannot hold every two-decimal amount
    * exactly: 0.1f prints as 0.1 but is stored as a binary approximation.
    */
   private float money=0.00f;
   private String service_id;
   private String service_name;
   private String role_id;
   private String role_name;
   private String role_level;
   /**
    * Defaults to 1, so an order counts as a single item unless setCount changes it. The toString
    * label says this is not a currency amount.
    */
   private int count =1;
   private String pay_time;
   /**
    * Starts as an empty string rather than null, so toString prints nothing after its label when
    * no remark is set.
    */
   private String remark ="";



    public String getGood_id() {
        return good_id;
    }
    public void setGood_id(String good_id) {
        this.good_id = good_id;
    }
    public String getGood_name() {
        return good_name;
    }
    public void setGood_name(String good_name) {
        this.good_name = good_name;
    }
    public String getGame_order_sn() {
        return game_order_sn;
    }
    public void setGame_order_sn(String game_order_sn) {
        this.game_order_sn = game_order_sn;
    }
    public float getMoney() {
        return money;
    }
    public void setMoney(float money) {
        this.money = money;
    }
    public String getService_id() {
        return service_id;
    }
    public void setService_id(String service_id) {
        this.service_id = service_id;
    }
    public String getService_name() {
        return service_name;
    }
    public void setService_name(String service_name) {
        this.service_name = service_name;
    }
    public String getRole_id() {
        return role_id;
    }
    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }
    public String getRole_name() {
        return role_name;
    }
    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }
    public String getRole_level() {
        return role_level;
    }
    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }
    public int getCount() {
        return count;
    }
    public void setCount(int count) {
        this.count = count;
    }
    public String getPay_time() {
        return pay_time;
    }
    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }
    public String getRemark() {
        return remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }


    /**
     * Builds a newline-separated "label=value" report in a fixed field order. A string field that
     * was never set prints as the text "null" through string concatenation. Money prints in float
     * form, so 6 yuan appears as 6.0, not 6.00.
     */
    public String toString(){
        return "商品id="+this.good_id+"\n"+
                "商品名="+this.good_name+"\n"+
                "cp商品订单号="+this.game_order_sn+"\n"+
                "订单金额(单位:元)="+this.money+"\n"+
                "角色区服id(如果存在跨服请传原服id)="+this.service_id+"\n"+
                "角色区服名="+this.service_name+"\n"+
                "cp角色id="+this.role_id+"\n"+
                "角色名="+this.role_name+"\n"+
                "角色等级="+this.role_level+"\n"+
                "订单数量(并非指的元宝数)="+this.count+"\n"+
                "订单创建时间="+this.pay_time+"\n"+
                "扩展参数="+this.remark;

    }

}

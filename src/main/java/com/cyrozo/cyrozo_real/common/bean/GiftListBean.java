/*
 * Holds a response made of an integer code, a message and a list of Data entries, each describing
 * one gift through string and int properties with paired getters and setters. No accessor
 * validates or converts anything: each one reads or writes a single field as it is. A list or
 * string that is never set stays null, and code stays 0.
 */
package com.cyrozo.cyrozo_real.common.bean;

public class GiftListBean {

    private int code;
    /**
     * Stays null until setData is called. getData returns this same list object, so any change
     * made through it shows in this bean.
     */
    private java.util.List<Data> data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(java.util.List<Data> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    private String msg;

    public int getCode() {
        return code;
    }

    public java.util.List<Data> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Data is an inner class, not a static one, so creating an instance needs an enclosing
     * GiftListBean object.
     */
    public class Data {

        /**
         * The card counts are kept as strings rather than numbers, so callers must parse them
         * before doing arithmetic.
         */
        private String card_no_total;
        private String card_no_use;
        private String f_cyrozo_layout_301_299;

        public String getGift_content() {
            return gift_content;
        }

        public void setGift_content(String gift_content) {
            this.gift_content = gift_content;
        }

        private String gift_instructions;
        private String gift_content;
        private String card_no;

        public int getIs_get() {
            return is_get;
        }

        public void setIs_get(int is_get) {
            this.is_get = is_get;
        }

        /**
         * Defaults to 0 until set. This bean gives no meaning to any particular value.
         */
        private int is_get;


        public String getCard_no_total() {
            return card_no_total;
        }

        public void setCard_no_total(String card_no_total) {
            this.card_no_total = card_no_total;
        }

        public String getCard_no_use() {
            return card_no_use;
        }

        public void setCard_no_use(String card_no_use) {
            this.card_no_use = card_no_use;
        }

        /**
         * The title is stored in field f_cyrozo_layout_301_299; only the accessors use the
         * name Title.
         */
        public String getTitle() {
            return f_cyrozo_layout_301_299;
        }

        public void setTitle(String f_cyrozo_layout_301_299) {
            this.f_cyrozo_layout_301_299 = f_cyrozo_layout_301_299;
        }

        public String getGift_instructions() {
            return gift_instructions;
        }

        public void setGift_instructions(String gift_instructions) {
            this.gift_instructions = gift_instructions;
        }

        public String getCard_no() {
            return card_no;
        }

        public void setCard_no(String card_no) {
            this.card_no = card_no;
        }
    }
}

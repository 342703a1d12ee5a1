/*
 * Models a response envelope: an int result code, a command id and a message, plus an ActiveData
 * payload with activity, gift text and popup settings. Every field is reached through a plain
 * getter and setter pair that stores or returns the value as is, so the bean holds whatever a
 * caller or a mapper puts in and checks nothing.
 */
package com.cyrozo.cyrozo_real.service;

import java.util.List;

public class SerViceActiveDataBean {

    /**
     * Stays 0 when never set, so a missing code cannot be told apart from an explicit 0.
     */
    private int code;

    /**
     * Kept apart from ActiveData's own commandId; neither setter updates the other, so the two
     * values can differ.
     */
    private int commandId;

    /**
     * Null until setData is called, so callers reading nested fields must check it first.
     */
    private ActiveData data;

    private String msg;

    public int getCode() {
        return code;
    }

    public int getCommandId() {
        return commandId;
    }

    public ActiveData getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCommandId(int commandId) {
        this.commandId = commandId;
    }

    public void setData(ActiveData data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Declared as a non-static inner class, so every instance is tied to an enclosing
     * SerViceActiveDataBean and code outside it has to create one with outer.new ActiveData().
     */
    public class ActiveData{

        private String activityId;

        private int commandId;

        private String gameId;

        private String giftName;

        private String giftWriting;

        /**
         * Like the other int fields here, reads 0 until its setter is called.
         */
        private int ifCustomerPlatoon;

        private int isGetGift;

        /**
         * Null until set; setNewGiftWriting stores the given list reference and getNewGiftWriting
         * hands that same reference back, so changes made to the list through either side show up
         * in this bean.
         */
        private List<String> newGiftWriting;

        private int num;

        private int onclick;

        private int pmdSustainTime;

        /**
         * The popup strings and url are stored as given, with no URL parsing or validation.
         */
        private String popupCloseUrl;

        private String popupIndex;

        private String popupOpenUrl;

        private String popupParam;

        private int popupType;

        private String serviceId;

        private String superUserId;

        private String uid;

        private String url;

        /**
         * Getters return fields as stored: String ones give null and int ones 0 for anything never
         * set.
         */
        public String getActivityId() {
            return activityId;
        }

        public int getCommandId() {
            return commandId;
        }

        public String getGameId() {
            return gameId;
        }

        public String getGiftName() {
            return giftName;
        }

        public String getGiftWriting() {
            return giftWriting;
        }

        public int getIfCustomerPlatoon() {
            return ifCustomerPlatoon;
        }

        public int getIsGetGift() {
            return isGetGift;
        }

        public List<String> getNewGiftWriting() {
            return newGiftWriting;
        }

        public int getNum() {
            return num;
        }

        public int getOnclick() {
            return onclick;
        }

        public int getPmdSustainTime() {
            return pmdSustainTime;
        }

        public String getPopupCloseUrl() {
            return popupCloseUrl;
        }

        public String getPopupIndex() {
            return popupIndex;
        }

        public String getPopupOpenUrl() {
            return popupOpenUrl;
        }

        public String getPopupParam() {
            return popupParam;
        }

        public int getPopupType() {
            return popupType;
        }

        public String getServiceId() {
            return serviceId;
        }

        public String getSuperUserId() {
            return superUserId;
        }

        public String getUid() {
            return uid;
        }

        public String getUrl() {
            return url;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public void setCommandId(int commandId) {
            this.commandId = commandId;
        }

        public void setGameId(String gameId) {
            this.gameId = gameId;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public void setGiftWriting(String giftWriting) {
            this.giftWriting = giftWriting;
        }

        public void setIfCustomerPlatoon(int ifCustomerPlatoon) {
            this.ifCustomerPlatoon = ifCustomerPlatoon;
        }

        public void setIsGetGift(int isGetGift) {
            this.isGetGift = isGetGift;
        }

        public void setNewGiftWriting(List<String> newGiftWriting) {
            this.newGiftWriting = newGiftWriting;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setOnclick(int onclick) {
            this.onclick = onclick;
        }

        public void setPmdSustainTime(int pmdSustainTime) {
            this.pmdSustainTime = pmdSustainTime;
        }

        public void setPopupCloseUrl(String popupCloseUrl) {
            this.popupCloseUrl = popupCloseUrl;
        }

        public void setPopupIndex(String popupIndex) {
            this.popupIndex = popupIndex;
        }

        public void setPopupOpenUrl(String popupOpenUrl) {
            this.popupOpenUrl = popupOpenUrl;
        }

        public void setPopupParam(String popupParam) {
            this.popupParam = popupParam;
        }

        public void setPopupType(int popupType) {
            this.popupType = popupType;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public void setSuperUserId(String superUserId) {
            this.superUserId = superUserId;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

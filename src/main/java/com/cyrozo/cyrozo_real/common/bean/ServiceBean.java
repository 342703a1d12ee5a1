/*
 * Carries one service entry: a name, an open time kept as a string and an integer open status,
 * each behind a plain getter and setter.
 */
package com.cyrozo.cyrozo_real.common.bean;

public class ServiceBean {
    private  String serviceName;
    private  String openTime;
    /**
     * Stays 0 until set, and no value is checked.
     */
    private  int openStatus;

    public int getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }


    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }


    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }


}

/*
 * code reads 0 and msg reads null when the response leaves them out.
 */
package com.sellalia.sellalia_real.bean.ne;

/**
 * 接口返回的外层 {code, msg}，data 由子类声明
 */
public class BaseBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

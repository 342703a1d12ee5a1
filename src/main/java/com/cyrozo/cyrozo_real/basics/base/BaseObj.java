/*
 * Plain holder for an API reply's code, msg and data.
 */
package com.cyrozo.cyrozo_real.basics.base;

/**
 * 描述: 接口返回的 {code, msg, data}; code 200 为成功。
 */
public class BaseObj {
    private int code;
    private String msg;
    private Object data;

    public boolean isSuccess() {
        // A fresh object has code 0, so it reports failure until 200 is set.
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}

/*
 * data is raw text; callers convert it to a number or a flag themselves.
 */
package com.sellalia.sellalia_real.bean.ne;

/**
 * cardConfig 接口中 data 为单个字符串的返回（天数、秒数或 "0"/"1"）
 */
public class OnePay648OpenMoneyBean extends BaseBean {
    private String data;

    public String getData() {
        return data;
    }
}

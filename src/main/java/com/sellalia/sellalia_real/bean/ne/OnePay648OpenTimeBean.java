/*
 * data is a java.util.Date, so callers can compare or format it without parsing it again.
 */
package com.sellalia.sellalia_real.bean.ne;

import java.util.Date;

/**
 * getOpenTimeByGameId 的返回：data 为开服时间。
 * 时间由 JsonFactory 按 yyyy-MM-dd HH:mm:ss 解析。
 */
public class OnePay648OpenTimeBean extends BaseBean {
    private Date data;

    public Date getData() {
        return data;
    }
}

/*
 * Response shape filled only by JSON parsing, since the class has no setters.
 */
package com.sellalia.sellalia_real.bean;

import com.sellalia.sellalia_real.bean.ne.BaseBean;

/**
 * luckySdk/isReminder 的返回：{code, msg, data{num, isReminder}}
 */
public class LuckyThreeBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * num and isReminder arrive as strings; convert them before counting or testing.
         */
        private String num;
        private String isReminder;

        public String getNum() {
            return num;
        }

        public String getIsReminder() {
            return isReminder;
        }
    }
}

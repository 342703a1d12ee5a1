/*
 * Prices are kept as strings, so callers must convert virtualMoney and realMoney before comparing
 * them or working out a discount; pictureUrl is an image address, used as given.
 */
package com.sellalia.sellalia_real.bean.ne;

import java.util.List;

/**
 * cardConfig/selectList 的返回：原价、现价和图片地址
 */
public class OnePayHeadItemBean extends BaseBean {
    private List<OnePayHeadItemBeans> data;

    public List<OnePayHeadItemBeans> getData() {
        return data;
    }

    public static class OnePayHeadItemBeans {
        private String virtualMoney;
        private String realMoney;
        private String pictureUrl;

        public String getVirtualMoney() {
            return virtualMoney;
        }

        public String getRealMoney() {
            return realMoney;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }
    }
}

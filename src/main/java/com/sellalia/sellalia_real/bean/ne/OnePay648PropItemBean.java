/*
 * Each items string needs a second JSON parse into a GiftBean list before use; data itself holds
 * only the raw strings.
 */
package com.sellalia.sellalia_real.bean.ne;

import java.util.List;

/**
 * propConfig/selectList 的返回：每项的 items 是一个 GiftBean 列表的 JSON 字符串
 */
public class OnePay648PropItemBean extends BaseBean {
    private List<OnePay648PropItemBeans> data;

    public List<OnePay648PropItemBeans> getData() {
        return data;
    }

    public static class OnePay648PropItemBeans {
        private String items;

        public String getItems() {
            return items;
        }
    }
}

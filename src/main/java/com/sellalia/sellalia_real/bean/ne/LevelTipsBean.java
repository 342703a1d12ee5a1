/*
 * items stays null unless the parsed JSON sets it.
 */
package com.sellalia.sellalia_real.bean.ne;

import java.util.List;

/**
 * 等级礼包数据 (boot/level 的 data)
 */
public class LevelTipsBean {
    private List<GiftBean> items;

    public List<GiftBean> getItems() {
        return items;
    }
}

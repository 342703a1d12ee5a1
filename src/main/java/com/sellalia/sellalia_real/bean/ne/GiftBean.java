/*
 * Read-only item filled by JSON parsing; an amount the parser does not set reads as 0.
 */
package com.sellalia.sellalia_real.bean.ne;

/**
 * 礼包里的一个道具：名字、图标地址、数量
 */
public class GiftBean {
    private String name;
    private String icon;
    private int amount;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getAmount() {
        return amount;
    }
}

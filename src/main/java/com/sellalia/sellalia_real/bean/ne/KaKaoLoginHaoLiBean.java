/*
 * Only holds the nesting for GiftsItemsBean, which adds nothing to GiftBean.
 */
package com.sellalia.sellalia_real.bean.ne;

/**
 * kakao 登录好礼。弹窗只按 GiftsItemsBean 解析礼包道具列表。
 */
public class KaKaoLoginHaoLiBean {

    public static class GiftsBean {

        /**
         * 道具：名字、图标地址、数量 (as GiftBean).
         */
        public static class GiftsItemsBean extends GiftBean {
        }
    }
}

package com.sellalia.sellalia_real.bean.ne;

/**
 * kakao 登录好礼。弹窗只按 GiftsItemsBean 解析礼包道具列表。
 */
public class KaKaoLoginHaoLiBean {

    public static class GiftsBean {

        public static class GiftsItemsBean {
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
    }
}

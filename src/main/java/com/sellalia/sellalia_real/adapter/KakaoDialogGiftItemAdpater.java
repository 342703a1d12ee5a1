/*
 * Reuses LimitedPurchasePackageTipsAdapter unchanged; the list is accepted because GiftsItemsBean
 * extends GiftBean.
 */
package com.sellalia.sellalia_real.adapter;

import android.app.Activity;

import com.sellalia.sellalia_real.bean.ne.KaKaoLoginHaoLiBean;

import java.util.List;

/**
 * kakao 弹窗横向礼包列表的道具项，和限购礼包的格子一样
 */
public class KakaoDialogGiftItemAdpater extends LimitedPurchasePackageTipsAdapter {

    public KakaoDialogGiftItemAdpater(Activity activity, List<KaKaoLoginHaoLiBean.GiftsBean.GiftsItemsBean> list) {
        super(activity, list);
    }
}

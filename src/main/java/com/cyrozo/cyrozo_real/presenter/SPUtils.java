/*
 * Stores purchase and user lists as JSON strings under keys the caller chooses, and reads them
 * back. Each getInstance call wraps the application context, so keeping an instance never keeps an
 * Activity alive.
 */
package com.cyrozo.cyrozo_real.presenter;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.cyrozo.cyrozo_real.basics.base.JsonFactory;
import com.cyrozo.cyrozo_real.basics.utils.SpUtil;

import java.util.List;

/**
 * Google Play 订单记录: purchases and their pay details kept as JSON in the SDK's preferences (SpUtil).
 */
public class SPUtils {
    private final Context context;

    private SPUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SPUtils getInstance(Context context) {
        return new SPUtils(context);
    }

    public String getString(String key) {
        // The default is "", so an empty result means nothing is stored; both list readers rely on
        // this to return null.
        return SpUtil.getString(context, key, "");
    }

    public void put(String key, String value) {
        SpUtil.put(context, key, value);
    }

    /**
     * null when nothing is stored under key.
     */
    public List<Purchase> getPurchaseList(String key) {
        String json = getString(key);
        return json.isEmpty() ? null : JsonFactory.getInstance().jsonToList(json, Purchase.class);
    }

    public void puts(String key, List<Purchase> purchases) {
        // Overwrites any list already stored under key; to append, read the list, add to it and
        // put it back.
        put(key, JsonFactory.getInstance().toJson(purchases));
    }

    /**
     * null when nothing is stored under key.
     */
    public List<QpUserInforBean> getQpUserInforBeanList(String key) {
        String json = getString(key);
        return json.isEmpty() ? null : JsonFactory.getInstance().jsonToList(json, QpUserInforBean.class);
    }

    public void putsu(String key, List<QpUserInforBean> beans) {
        put(key, JsonFactory.getInstance().toJson(beans));
    }
}

/*
 * Starts the SDK when the process starts. init runs first, before geApi() is used, then the
 * channel and its handler are set, and the key check runs last.
 */
package com.cyrozo.cyrozo_real.presenter;

import android.app.Application;

import com.cyrozo.cyrozo_real.superutil.EncryptedDataHolder;
import com.cyrozo.cyrozo_real.superutil.SuperUtil;

/**
 * The application the game extends: it starts the SDK with the channel from the settings
 * (Super_Channe_ID) and the Google Play channel handler, and fetches the payload keys.
 */
public class SuperApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SuperHelper.init(this);
        SuperHelper.geApi().setChannel(SuperUtil.getManifest("Super_Channe_ID"), new NewGooglePlayDo());
        EncryptedDataHolder.getInstance(this).checkKeys();
    }
}

/*
 * Returns the advertising id straight from AdvertisingIdClient.getGoogleAdId, letting any
 * exception it throws reach the caller.
 */
package appinfo;

import android.content.Context;

import com.cyrozo.cyrozo_real.presenter.AdvertisingIdClient;

/**
 * The device's advertising id, for the SDK's device header.
 */
public class AdIdHelper {

    public static String fetchId(Context context) throws Exception {
        return AdvertisingIdClient.getGoogleAdId(context);
    }
}

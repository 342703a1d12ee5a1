/*
 * Lazily created singleton for reading settings by key; getInstance is synchronized so concurrent
 * first calls share one instance, and only the first call's application is kept.
 */
package SdkResources;

import android.app.Application;

import com.cyrozo.cyrozo_real.basics.utils.SuperUtil;

/**
 * Reads the SDK's settings for the application: assets/qp-config.json first, then the manifest's meta-data.
 */
public class SdkManager {
    private static SdkManager instance;
    private final Application application;

    private SdkManager(Application application) {
        this.application = application;
    }

    public static synchronized SdkManager getInstance(Application application) {
        if (instance == null) {
            instance = new SdkManager(application);
        }
        return instance;
    }

    /**
     * A missing key gives "", never null.
     */
    public String getValue(String key) {
        // Reads through SuperUtil.getManifest; the kept application is not used here.
        return SuperUtil.getManifest(key);
    }
}

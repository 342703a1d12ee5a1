/*
 * Keeps the application given to init for lookups that take no context; getInstance returns null
 * until init runs, and a later init replaces the instance.
 */
package SdkResources;

import android.app.Application;

import com.sellalia.sellalia_real.util.MResource;

/**
 * Resource ids by name, against the application that SuperHelper hands in at start.
 */
public class ResourceHelper2 {
    private static ResourceHelper2 instance;
    private final Application application;

    private ResourceHelper2(Application application) {
        this.application = application;
    }

    public static void init(Application application) {
        instance = new ResourceHelper2(application);
    }

    public static ResourceHelper2 getInstance() {
        return instance;
    }

    /**
     * Takes name before type, the reverse of MResource.getIdByName's order, and swaps them on the
     * call.
     */
    public int getIdentifier(String name, String type) {
        return MResource.getIdByName(application, type, name);
    }
}

/*
 * Two identical static lookups that pass context, type and name straight to MResource.getIdByName,
 * so callers may use either name.
 */
package SdkResources;

import android.content.Context;

import com.sellalia.sellalia_real.util.MResource;

/**
 * Resource ids by name, in the app's package; 0 when the name is not found.
 */
public class ResourceHelper {

    public static int getIdentifier(Context context, String type, String name) {
        return MResource.getIdByName(context, type, name);
    }

    public static int getResourceId(Context context, String type, String name) {
        return MResource.getIdByName(context, type, name);
    }
}

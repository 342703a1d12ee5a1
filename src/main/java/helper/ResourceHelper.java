/*
 * Looks up resource ids by type and name by delegating to MResource.getIdByName.
 */
package helper;

import android.content.Context;

import com.sellalia.sellalia_real.util.MResource;

/**
 * Resource ids by name for FloatingMenuView; 0 when the name is not found.
 */
public class ResourceHelper {

    public static int getIdentifier(Context context, String type, String name) {
        return MResource.getIdByName(context, type, name);
    }
}

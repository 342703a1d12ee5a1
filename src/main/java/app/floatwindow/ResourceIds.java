/*
 * Turns a resource type and entry name into an id for the float menu code by handing both to
 * MResource.getIdByName.
 */
package app.floatwindow;

import android.content.Context;

import com.sellalia.sellalia_real.util.MResource;

/**
 * Resource ids by name for the float menu; 0 when the name is not found.
 */
public final class ResourceIds {

    public static int getResId(Context context, String type, String name) {
        return MResource.getIdByName(context, type, name);
    }
}

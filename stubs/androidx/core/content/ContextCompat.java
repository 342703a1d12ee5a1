/*
 * Stand-in for androidx.core (not served by a reachable registry): the permission check of this process.
 */
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public final class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        // Treats POST_NOTIFICATIONS like any other permission, while androidx, below API 33,
        // answers it from whether notifications are enabled.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}

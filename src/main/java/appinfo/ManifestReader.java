/*
 * Keeps a context and its PackageManager, taken once at construction, for reading the
 * application's manifest meta-data; the static instance is never assigned in this class.
 */
package appinfo;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Holds what reading the application's manifest meta-data needs.
 */
public class ManifestReader {
    public static ManifestReader instance;
    public PackageManager packageManager;
    public Context context;

    public ManifestReader(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
    }
}

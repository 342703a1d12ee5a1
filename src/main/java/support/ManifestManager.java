/*
 * Extends ManifestReader with nothing added except a public static instance slot, which stays null
 * until something assigns it.
 */
package support;

import android.content.Context;

import appinfo.ManifestReader;

/**
 * The login screen's holder for reading the manifest meta-data.
 */
public class ManifestManager extends ManifestReader {
    public static ManifestManager instance;

    public ManifestManager(Context context) {
        super(context);
    }
}

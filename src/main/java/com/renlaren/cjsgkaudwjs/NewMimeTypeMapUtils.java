/*
 * Derives a lowercase file extension from a URL by stripping the fragment, query and directories,
 * and maps it to a MIME type through Android's MimeTypeMap.
 */
package com.renlaren.cjsgkaudwjs;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

public class NewMimeTypeMapUtils {

    public static String getFileExtensionFromUrl(String url) {
        String extension = "";
        String lowerUrl = url.toLowerCase();
        if (!TextUtils.isEmpty(lowerUrl)) {
            int fragment = lowerUrl.lastIndexOf('#');
            if (fragment > 0) {
                lowerUrl = lowerUrl.substring(0, fragment);
            }
            int query = lowerUrl.lastIndexOf('?');
            if (query > 0) {
                lowerUrl = lowerUrl.substring(0, query);
            }
            int filenamePos = lowerUrl.lastIndexOf('/');
            String filename = 0 <= filenamePos ? lowerUrl.substring(filenamePos + 1) : lowerUrl;
            if (!filename.isEmpty()) {
                int dotPos = filename.lastIndexOf('.');
                if (0 <= dotPos) {
                    extension = filename.substring(dotPos + 1);
                }
            }
        }
        return extension;
    }

    /**
     * MimeTypeMap returns null for an unrecognised or empty extension.
     */
    public static String getMimeTypeFromUrl(String url) {
        return android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtensionFromUrl(url));
    }

    public static String getMimeTypeFromExtension(String extension) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}

package com.renlaren.cjsgkaudwjs;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

public class NewMimeTypeMapUtils {

    public static String getFileExtensionFromUrl(String url) {
        String extension = "";
        String url1 = url.toLowerCase();
        if (!TextUtils.isEmpty(url1)) {
            int fragment = url1.lastIndexOf('#');
            if (fragment > 0) {
                url1 = url1.substring(0, fragment);
            }
            int query = url1.lastIndexOf('?');
            if (query > 0) {
                url1 = url1.substring(0, query);
            }
            int filenamePos = url1.lastIndexOf('/');
            String filename = 0 <= filenamePos ? url1.substring(filenamePos + 1) : url1;
            if (!filename.isEmpty()) {
                int dotPos = filename.lastIndexOf('.');
                if (0 <= dotPos) {
                    extension = filename.substring(dotPos + 1);
                }
            }
        }
        return extension;
    }

    public static String getMimeTypeFromUrl(String url) {
        return android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtensionFromUrl(url));
    }

    public static String getMimeTypeFromExtension(String extension) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}

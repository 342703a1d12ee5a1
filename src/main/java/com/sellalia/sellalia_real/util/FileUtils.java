/*
 * Resolves a named subdirectory under the app's cache directory, creating it and any missing
 * parent directories before returning it.
 */
package com.sellalia.sellalia_real.util;

import android.content.Context;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 应用缓存目录下的子目录，不存在则创建
     */
    public static File getCacheDirectory(Context context, String subDir) {
        File dir = new File(context.getCacheDir(), subDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}

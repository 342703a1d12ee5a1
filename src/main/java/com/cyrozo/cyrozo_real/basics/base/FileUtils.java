/*
 * Reads a whole text file into one UTF-8 String.
 */
package com.cyrozo.cyrozo_real.basics.base;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 描述: 文件读取
 */
public class FileUtils {

    /**
     * The whole text file, or "" when it does not exist or can't be read.
     */
    public static String ReadTxtFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file's length, cast to int, so the file must fit in one
            // array.
            byte[] buffer = new byte[(int) file.length()];
            int read = in.read(buffer);
            // read returns -1 for an empty file; max with 0 turns that into an empty string.
            return new String(buffer, 0, Math.max(read, 0), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}

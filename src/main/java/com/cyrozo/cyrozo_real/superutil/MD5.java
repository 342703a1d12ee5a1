/*
 * Returns MD5Util.MD5Encode of the given string, for signing.
 */
package com.cyrozo.cyrozo_real.superutil;

import com.cyrozo.cyrozo_real.basics.utils.MD5Util;

/**
 * 签名用的 md5 (lowercase hex); hands on to MD5Util.
 */
public class MD5 {

    public static String String2MD5Method1(String str) {
        return MD5Util.MD5Encode(str);
    }
}

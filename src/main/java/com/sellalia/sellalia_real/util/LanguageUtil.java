/*
 * Compares the default Locale's language code with "ko", reading the locale afresh on every call.
 */
package com.sellalia.sellalia_real.util;

import java.util.Locale;

/**
 * 语言判断。NewApi/Api 的静态初始化会调用，所以不依赖 Context。
 */
public class LanguageUtil {

    /**
     * 系统默认语言是否为韩语
     */
    public static boolean isKO() {
        return "ko".equals(Locale.getDefault().getLanguage());
    }
}

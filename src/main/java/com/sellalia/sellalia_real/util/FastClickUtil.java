/*
 * Debounces clicks with one static timestamp shared by every caller: isClick() returns false and
 * records the time when more than 400 ms have passed, and true otherwise. clearLastTime() makes
 * the next call pass.
 */
package com.sellalia.sellalia_real.util;

/**
 *描述：快速点击的工具类  400毫秒内的多次点击只认第一次点击
 */

public class FastClickUtil {
    public static final int DELAY = 400;
    private static long lastClickTime;
    public static boolean isClick() {
        long cur = System.currentTimeMillis();
        if (cur - lastClickTime > DELAY) {
            lastClickTime = cur;
            return false;
        } else {
            return true;
        }
    }

    public static void clearLastTime() {
        lastClickTime = 0;
    }
}

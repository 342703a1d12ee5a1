/*
 * Holds one static, non-volatile timestamp that callers read and overwrite directly.
 */
package support;

/**
 * Time of the last login button click, shared by both buttons to ignore repeated taps.
 */
public class ClickTimer {
    public static long lastClickTime;
}

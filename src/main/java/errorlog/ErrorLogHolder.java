/*
 * Keeps one ErrorLog, created when the class loads and shared through a public constant.
 */
package errorlog;

/**
 * Holds the shared ErrorLog.
 */
public class ErrorLogHolder {
    public static final ErrorLog instance = new ErrorLog();
}

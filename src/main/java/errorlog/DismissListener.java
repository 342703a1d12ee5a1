package errorlog;

/**
 * Holds the shared ErrorLog.
 */
public class DismissListener {
    public static final ErrorLog instance = new ErrorLog();
}

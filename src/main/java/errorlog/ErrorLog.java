package errorlog;

/**
 * The error log that SuperUtil picks up when a broadcast receiver can't be registered.
 */
public class ErrorLog {
}

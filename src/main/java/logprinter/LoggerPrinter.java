/*
 * Writes messages to logcat under a one-shot thread-local tag, or else the default tag. Messages
 * go through String.format only when arguments are given.
 */
package logprinter;

import android.util.Log;

/**
 * Logger's printer: writes to logcat under the thread's tag (or the root tag).
 */
public class LoggerPrinter implements Printer {
    public Settings settings;
    public boolean debug;
    public String tag = "LOGGER";
    public final ThreadLocal<String> localTag = new ThreadLocal<>();
    public final ThreadLocal<Integer> localMethodCount = new ThreadLocal<>();

    public void log(int priority, String message, Object... args) {
        String tagNow = localTag.get();
        // The thread's tag is cleared as soon as it is read, so it applies to the next message
        // only.
        localTag.remove();
        Log.println(priority, tagNow != null ? tagNow : tag, args.length == 0 ? message : String.format(message, args));
    }

    public void error(Throwable throwable, String message, Object... args) {
        // A non-null throwable's stack trace is appended on a new line, and the whole message is
        // logged at ERROR priority.
        log(Log.ERROR, throwable == null ? message : message + "\n" + Log.getStackTraceString(throwable), args);
    }

    public void xml(String xml) {
        log(Log.DEBUG, xml);
    }
}

package com.cyrozo.cyrozo_real.basics.logger;

import logprinter.LoggerPrinter;
import logprinter.Printer;
import logprinter.Settings;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * logger
 */
public final class Logger {
    private static final String DEFAULT_TAG = "LOGGER";
    /**
     * Created at class load so logging works before any init call; init replaces it, discarding
     * the debug flag and any earlier settings.
     */
    private static Printer printer = new LoggerPrinter();

    private Logger() {
    }

    public static void clear() {
        ((LoggerPrinter) printer).settings = null;
        printer = new LoggerPrinter(); // later log calls print as before init
    }

    public static void d(String message, Object... args) {
        ((LoggerPrinter) printer).log(Log.DEBUG, message, args);
    }

    public static void e(String message, Object... args) {
        ((LoggerPrinter) printer).error(null, message, args);
    }

    public static void e(final Throwable throwable, String message, Object... args) {
        ((LoggerPrinter) printer).error(throwable, message, args);
    }

    /**
     * Every call casts the shared printer, so any printer other than a LoggerPrinter fails with
     * ClassCastException here.
     */
    public static boolean getDebug() {
        return ((LoggerPrinter) printer).debug;
    }

    public static void i(String message, Object... args) {
        ((LoggerPrinter) printer).log(Log.INFO, message, args);
    }

    /**
     * Creating a root TAG
     *
     * @return the new settings.
     */
    public static Settings init() {
        return init(DEFAULT_TAG);
    }

    /**
     * Only text starting with "{" or "[" is printed, indented by 4; anything else, including JSON
     * with leading whitespace, is dropped without a log line.
     */
    public static void json(String json) {
        LoggerPrinter printer = (LoggerPrinter) Logger.printer;
        if (TextUtils.isEmpty(json)) {
            printer.log(Log.DEBUG, "Empty/Null json content", new Object[0]);
        } else {
            try {
                if (json.startsWith("{")) {
                    printer.log(Log.DEBUG, new JSONObject(json).toString(4), new Object[0]);
                } else if (json.startsWith("[")) {
                    printer.log(Log.DEBUG, new JSONArray(json).toString(4), new Object[0]);
                }
            } catch (JSONException e) {
                // The cause's message is preferred when present, and the raw input is appended so
                // the bad text is visible.
                String reason = e.getCause() != null ? e.getCause().getMessage() : e.getMessage();
                printer.error(null, reason + "\n" + json, new Object[0]);
            }
        }
    }

    public static void setDebug(boolean debug) {
        ((LoggerPrinter) printer).debug = debug;
    }

    /**
     * Sets a TAG for the current thread and sets the method count to 2.
     *
     * @param tag TAG to be used, ignored when null
     * @return the printer
     */
    public static Printer t(String tag) {
        // A null tag keeps the current tag, but the method count is always reset to 2.
        LoggerPrinter printer = (LoggerPrinter) Logger.printer;
        if (tag != null) {
            printer.localTag.set(tag);
        }
        printer.localMethodCount.set(2);
        return printer;
    }

    public static void v(String message, Object... args) {
        ((LoggerPrinter) printer).log(Log.VERBOSE, message, args);
    }

    public static void w(String message, Object... args) {
        ((LoggerPrinter) printer).log(Log.WARN, message, args);
    }

    public static void wtf(String message, Object... args) {
        ((LoggerPrinter) printer).log(Log.ASSERT, message, args);
    }

    public static void xml(String xml) {
        ((LoggerPrinter) printer).xml(xml);
    }

    public static Settings init(String tag) {
        // The printer is replaced on every call, so a second init drops the previous tag, debug
        // flag and settings.
        printer = new LoggerPrinter();
        if (tag == null) {
            throw new NullPointerException("tag may not be null");
        }
        // A whitespace-only tag such as "  " is rejected here; only null is rejected before.
        if (tag.trim().length() == 0) {
            throw new IllegalStateException("tag may not be empty");
        }
        ((LoggerPrinter) printer).tag = tag;
        ((LoggerPrinter) printer).settings = new Settings();
        return ((LoggerPrinter) printer).settings;
    }

    public static Printer t(int methodCount) {
        LoggerPrinter printer = (LoggerPrinter) Logger.printer;
        printer.localMethodCount.set(methodCount);
        return printer;
    }

    public static Printer t(String tag, int methodCount) {
        LoggerPrinter printer = (LoggerPrinter) Logger.printer;
        if (tag != null) {
            printer.localTag.set(tag);
        }
        printer.localMethodCount.set(methodCount);
        return printer;
    }
}

/*
 * Wraps android.util.Log behind two static switches that every caller shares: a minimum level,
 * starting at WARN, and a disabled flag, starting off. Each debug, info, warn and error overload
 * writes only when the logger is not disabled and the minimum level is at or below that overload's
 * own priority.
 */
package com.flurry.android;

import android.util.Log;

/**
 * All output is suppressed while disabled, whatever the level.
 */
final class Logger {
    /**
     * Compared against Log's priority constants, which rise from DEBUG to ERROR. With the default
     * WARN, debug and info calls write nothing, while warn and error calls do.
     */
    private static int level = Log.WARN;
    private static boolean disabled = false;

    static void enable() {
        disabled = false;
    }

    static void disable() {
        disabled = true;
    }

    /**
     * Any int is accepted. A value above Log.ERROR silences every method, and Log.VERBOSE lets all
     * of them through.
     */
    static void setLevel(int newLevel) {
        level = newLevel;
    }

    /**
     * Each method returns 0 when nothing is written, otherwise the android.util.Log call's result.
     */
    static int debug(String tag, String msg, Throwable tr) {
        int i = 0;
        // Example: after setLevel(Log.INFO), the test 4 <= 3 fails, so nothing is written and 0 is
        // returned.
        if ((!disabled) && (level <= Log.DEBUG)) {
            i = Log.d(tag, msg, tr);
        }
        return i;
    }

    static int debug(String tag, String msg) {
        int i = 0;
        if ((!disabled) && (level <= Log.DEBUG)) {
            i = Log.d(tag, msg);
        }
        return i;
    }

    static int error(String tag, String msg, Throwable tr) {
        int i = 0;
        if ((!disabled) && (level <= Log.ERROR)) {
            i = Log.e(tag, msg, tr);
        }
        return i;
    }

    static int error(String tag, String msg) {
        int i = 0;
        if ((!disabled) && (level <= Log.ERROR)) {
            i = Log.e(tag, msg);
        }
        return i;
    }

    /**
     * Checks only the platform's per-tag setting at DEBUG; the disabled flag and level are ignored
     * here.
     */
    static boolean isLoggable(String tag) {
        return Log.isLoggable(tag, Log.DEBUG);
    }

    static int info(String tag, String msg, Throwable tr) {
        int i = 0;
        if ((!disabled) && (level <= Log.INFO)) {
            i = Log.i(tag, msg, tr);
        }
        return i;
    }

    static int info(String tag, String msg) {
        int i = 0;
        if ((!disabled) && (level <= Log.INFO)) {
            i = Log.i(tag, msg);
        }
        return i;
    }

    static int warn(String tag, String msg, Throwable tr) {
        int i = 0;
        if ((!disabled) && (level <= Log.WARN)) {
            i = Log.w(tag, msg, tr);
        }
        return i;
    }

    static int warn(String tag, String msg) {
        int i = 0;
        if ((!disabled) && (level <= Log.WARN)) {
            i = Log.w(tag, msg);
        }
        return i;
    }
}

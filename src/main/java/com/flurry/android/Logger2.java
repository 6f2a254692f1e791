package com.flurry.android;

import android.util.Log;

/**
 * All output is suppressed while disabled, whatever the level.
 */
final class Logger2 {
    private static int level = Log.WARN;
    private static boolean disabled = false;

    static void enable() {
        disabled = false;
    }

    static void disable() {
        disabled = true;
    }

    static void setLevel(int paramInt) {
        level = paramInt;
    }

    /**
     * Each method returns 0 when nothing is written, otherwise the android.util.Log call's result.
     */
    static int debug(String paramString1, String paramString2, Throwable paramThrowable) {
        int i = 0;
        if ((!disabled) && (level <= Log.DEBUG)) {
            i = Log.d(paramString1, paramString2, paramThrowable);
        }
        return i;
    }

    static int debug(String paramString1, String paramString2) {
        int i = 0;
        if ((!disabled) && (level <= Log.DEBUG)) {
            i = Log.d(paramString1, paramString2);
        }
        return i;
    }

    static int error(String paramString1, String paramString2, Throwable paramThrowable) {
        int i = 0;
        if ((!disabled) && (level <= Log.ERROR)) {
            i = Log.e(paramString1, paramString2, paramThrowable);
        }
        return i;
    }

    static int error(String paramString1, String paramString2) {
        int i = 0;
        if ((!disabled) && (level <= Log.ERROR)) {
            i = Log.e(paramString1, paramString2);
        }
        return i;
    }

    /**
     * Checks only the platform's per-tag setting at DEBUG; the disabled flag and level are ignored
     * here.
     */
    static boolean isLoggable(String paramString) {
        boolean bool = Log.isLoggable(paramString, Log.DEBUG);
        return bool;
    }

    static int info(String paramString1, String paramString2, Throwable paramThrowable) {
        int i = 0;
        if ((!disabled) && (level <= Log.INFO)) {
            i = Log.i(paramString1, paramString2, paramThrowable);
        }
        return i;
    }

    static int info(String paramString1, String paramString2) {
        int i = 0;
        if ((!disabled) && (level <= Log.INFO)) {
            i = Log.i(paramString1, paramString2);
        }
        return i;
    }

    static int warn(String paramString1, String paramString2, Throwable paramThrowable) {
        int i = 0;
        if ((!disabled) && (level <= Log.WARN)) {
            i = Log.w(paramString1, paramString2, paramThrowable);
        }
        return i;
    }

    static int warn(String paramString1, String paramString2) {
        int i = 0;
        if ((!disabled) && (level <= Log.WARN)) {
            i = Log.w(paramString1, paramString2);
        }
        return i;
    }
}

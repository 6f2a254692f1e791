package com.flurry.android;

import android.content.Context;
import android.widget.ImageView;

import java.io.Closeable;

final class Util {
    private Util() {
    }

    /** At most max characters; null gives "", which writeUTF takes. */
    static String truncate(String s, int max) {
        if (s == null) return "";
        return s.length() > max ? s.substring(0, max) : s;
    }

    static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Exception e) {
            // nothing to do
        }
    }

    /** dip to pixels. */
    static int dipToPixels(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Sizes the view without layout params, which the caller replaces. */
    static void setSize(Context context, ImageView view, int width, int height) {
        view.setMinimumWidth(width);
        view.setMinimumHeight(height);
    }
}

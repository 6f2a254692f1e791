package com.flurry.android;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** An ad view: shows the ad's name; a click resolves its key. */
final class AdView extends RelativeLayout {
    final String key;
    private final ResultCallback callback;

    AdView(Context context, String key, ResultCallback callback) {
        super(context);
        this.key = key;
        this.callback = callback;
        TextView label = new TextView(context);
        label.setText(key);
        addView(label);
    }

    ResultCallback getCallback() {
        return this.callback;
    }
}

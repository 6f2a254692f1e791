package com.flurry.android;

import android.content.Context;
import android.os.Handler;

final class ResolveTask
        implements Runnable {
    final ContentManager owner;
    final String key;
    final Context context;
    final ResultCallback callback;

    ResolveTask(ContentManager paramContentManager, String paramString, Context paramContext, ResultCallback paramResultCallback) {
        this.owner = paramContentManager;
        this.key = paramString;
        this.context = paramContext;
        this.callback = paramResultCallback;
    }

    /**
     * new Handler() binds to the Looper of the thread running this task, so the result is posted
     * back there.
     */
    @Override
    public final void run() {
        String str = this.owner.resolve(this.key);
        new Handler().post(new ResolveResultTask(this, str));
    }
}

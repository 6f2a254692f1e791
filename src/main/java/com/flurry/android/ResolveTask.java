/*
 * Resolves a key to a URL through the owner and posts the result back as a ResolveResultTask.
 */
package com.flurry.android;

import android.content.Context;
import android.os.Handler;

final class ResolveTask
        implements Runnable {
    final ContentManager owner;
    final String key;
    final Context context;
    final ResultCallback callback;

    ResolveTask(ContentManager owner, String key, Context context, ResultCallback callback) {
        this.owner = owner;
        this.key = key;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void run() {
        String url = this.owner.resolve(this.key);
        // The new Handler binds to the running thread's Looper, which must exist, so the result is
        // delivered on this same thread.
        new Handler().post(new ResolveResultTask(this, url));
    }
}

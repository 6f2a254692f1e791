/*
 * Initializes the owner if needed, then schedules a refresh, passing along whether it is forced.
 */
package com.flurry.android;

import android.content.Context;

final class StartupTask
        implements Runnable {
    private MainController owner;
    private Context context;
    private boolean forceRefresh;

    StartupTask(MainController owner, Context context, boolean forceRefresh) {
        this.owner = owner;
        this.context = context;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final void run() {
        // Initialization runs only while the owner reports itself uninitialized.
        if (!this.owner.initialized) {
            MainController.initialize(this.owner, this.context);
        }
        MainController.scheduleRefresh(this.owner, this.context, this.forceRefresh);
    }
}

package com.flurry.android;

import android.content.Context;

final class StartupTask
        implements Runnable {
    private MainController owner;
    private Context context;
    private boolean forceRefresh;

    StartupTask(MainController paramMainController, Context paramContext, boolean paramBoolean) {
        this.owner = paramMainController;
        this.context = paramContext;
        this.forceRefresh = paramBoolean;
    }

    @Override
    public final void run() {
        // Initialization runs only while the owner is not initialized; the second step runs every
        // time.
        if (!this.owner.initialized) {
            MainController.access$1300(this.owner, this.context);
        }
        MainController.access$1400(this.owner, this.context, this.forceRefresh);
    }
}

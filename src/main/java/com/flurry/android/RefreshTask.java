/*
 * Runs one refresh cycle on the owner: prepare, then perform, then possibly queue a follow-up and
 * trigger the updater.
 */
package com.flurry.android;

import android.content.Context;

final class RefreshTask
        implements Runnable {
    final MainController owner;
    private boolean reschedule;
    final Context context;

    RefreshTask(MainController owner, boolean reschedule, Context context) {
        this.owner = owner;
        this.reschedule = reschedule;
        this.context = context;
    }

    @Override
    public final void run() {
        this.owner.prepareRefresh();
        this.owner.performRefresh();
        // A follow-up is posted only when reschedule is false, after refreshDelay on the owner's
        // handler.
        if (!this.reschedule) {
            this.owner.handler.postDelayed(new FollowUpRefreshTask(this), MainController.refreshDelay);
        }
        if (MainController.updatesEnabled) {
            this.owner.updater.update();
        }
    }
}

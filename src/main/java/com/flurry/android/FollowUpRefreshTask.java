package com.flurry.android;

final class FollowUpRefreshTask implements Runnable {

    private RefreshTask a;

    FollowUpRefreshTask(RefreshTask task) {
        this.a = task;
    }

    @Override
    public final void run() {
        // Passes the task's owner, then its context.
        MainController.access$1700(this.a.owner, this.a.context);
    }
}

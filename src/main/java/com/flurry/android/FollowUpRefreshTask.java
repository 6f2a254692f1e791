package com.flurry.android;

final class FollowUpRefreshTask implements Runnable {

    private RefreshTask task;

    FollowUpRefreshTask(RefreshTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // Passes the task's owner, then its context.
        MainController.refreshAgain(this.task.owner, this.task.context);
    }
}

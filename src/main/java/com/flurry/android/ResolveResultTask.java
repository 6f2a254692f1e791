package com.flurry.android;

final class ResolveResultTask implements Runnable {

    private ResolveTask task;

    private String url;

    ResolveResultTask(ResolveTask task, String url) {
        this.task = task;
        this.url = url;
    }

    @Override
    public final void run() {
        // A non-null URL is launched and an AdEvent of type 8 is recorded. A null URL logs
        // and reports the market failure.
        if (this.url != null) {
            ContentManager.launch(this.task.owner, this.task.context, this.url);

            this.task.callback.add(new AdEvent((byte) 8, this.task.owner.sinceStart()));
        }

        else {
            String message = "Unable to launch in app market: " + this.task.key;

            Logger.debug(ContentManager.TAG, message);
            this.task.owner.postMessage(message);
        }
    }
}

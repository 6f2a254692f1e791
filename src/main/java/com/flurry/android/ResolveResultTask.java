package com.flurry.android;

final class ResolveResultTask implements Runnable {

    private ResolveTask b;

    private String a;

    ResolveResultTask(ResolveTask task, String resolved) {
        this.b = task;
        this.a = resolved;
    }

    @Override
    public final void run() {
        // A non-null string is applied and an aa event of type 8 is recorded. A null string logs
        // and reports the market failure.
        if (this.a != null) {
            ContentManager.access$1500(this.b.owner, this.b.context, this.a);

            this.b.callback.a(new AdEvent((byte) 8, this.b.owner.k()));
        }

        else {
            String message = "Unable to launch in app market: " + this.b.key;

            Logger.debug(ContentManager.a, message);
            this.b.owner.e(message);
        }
    }
}

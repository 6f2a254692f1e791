package com.flurry.android;

final class ah implements Runnable {

    private u b;

    private String a;

    ah(u task, String resolved) {
        this.b = task;
        this.a = resolved;
    }

    @Override
    public final void run() {
        // A non-null string is applied and an aa event of type 8 is recorded. A null string logs
        // and reports the market failure.
        if (this.a != null) {
            ap.access$1500(this.b.d, this.b.b, this.a);

            this.b.c.a(new aa((byte) 8, this.b.d.k()));
        }

        else {
            String message = "Unable to launch in app market: " + this.b.a;

            r.d(ap.a, message);
            this.b.d.e(message);
        }
    }
}

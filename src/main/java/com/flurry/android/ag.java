package com.flurry.android;

final class ag implements Runnable {

    private w a;

    ag(w task) {
        this.a = task;
    }

    @Override
    public final void run() {
        // Passes the task's b field, then its a field.
        f.access$1700(this.a.b, this.a.a);
    }
}

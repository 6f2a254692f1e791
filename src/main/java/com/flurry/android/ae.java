package com.flurry.android;

import java.util.List;

final class ae implements Runnable {

    private List a;

    ae(List tasks) {
        this.a = tasks;
    }

    @Override
    public final void run() {
        // Calls a() on each item in list order. An element that is not aj throws
        // ClassCastException.
        for (aj item : (List<aj>) a) {
            item.a();
        }
    }
}

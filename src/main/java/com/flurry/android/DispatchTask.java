package com.flurry.android;

import java.util.List;

final class DispatchTask implements Runnable {

    private List a;

    DispatchTask(List tasks) {
        this.a = tasks;
    }

    @Override
    public final void run() {
        // Calls a() on each item in list order. An element that is not aj throws
        // ClassCastException.
        for (AdSlot item : (List<AdSlot>) a) {
            item.a();
        }
    }
}

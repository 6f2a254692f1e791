package com.flurry.android;

import java.util.List;

final class DispatchTask implements Runnable {

    private List slots;

    DispatchTask(List slots) {
        this.slots = slots;
    }

    @Override
    public final void run() {
        // Calls load() on each slot in list order. An element that is not an AdSlot throws
        // ClassCastException.
        for (AdSlot slot : (List<AdSlot>) slots) {
            slot.load();
        }
    }
}

package com.flurry.android;

import java.util.ArrayList;
import java.util.List;

/** The events of one ad view, written from the main and the worker thread; the next report takes them. */
final class ResultCallback {
    final String key;
    final List events = new ArrayList();

    ResultCallback(String key) {
        this.key = key;
    }

    synchronized void add(AdEvent event) {
        this.events.add(event);
    }
}

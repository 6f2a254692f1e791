/*
 * Keeps AdSlot listeners through weak references, so registering a slot does not keep it alive.
 * register loads a slot and then stores it. dispatch snapshots the live slots and posts a
 * DispatchTask for them. Each dispatch, like construction, prunes cleared references and re-posts
 * the cleanup task on the supplied handler after delay milliseconds.
 */
package com.flurry.android;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ListenerRegistry {
    private List listeners = new ArrayList();
    private int delay;
    private Handler handler;
    private Handler mainHandler;
    private Runnable cleanupTask;

    ListenerRegistry(Handler handler, int delay) {
        this.handler = handler;
        // Binds to the looper of the thread that constructs the registry; constructing it on a
        // thread without a Looper throws.
        this.mainHandler = new Handler();
        this.delay = delay;
        this.cleanupTask = new CleanupTask(this);
        scheduleCleanup();
    }

    final synchronized void dispatch() {
        // Taking strong references here means no slot can be collected between this snapshot and
        // the posted DispatchTask.
        ArrayList alive = new ArrayList();
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference reference = (WeakReference) iterator.next();
            AdSlot slot = (AdSlot) reference.get();
            if (slot == null) continue;
            alive.add(slot);
        }
        this.mainHandler.post(new DispatchTask(alive));
        scheduleCleanup();
    }

    // Drops collected references and re-posts the cleanup task.
    private synchronized void scheduleCleanup() {
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference reference = (WeakReference) iterator.next();
            if (reference.get() != null) continue;
            iterator.remove();
        }
        // Removing first leaves at most one cleanup pending, so each dispatch restarts the delay
        // instead of stacking tasks.
        this.handler.removeCallbacks(this.cleanupTask);
        this.handler.postDelayed(this.cleanupTask, this.delay);
    }

    final synchronized void register(AdSlot slot) {
        // load() runs before the slot is added to the list.
        slot.load();
        this.listeners.add(new WeakReference(slot));
    }
}

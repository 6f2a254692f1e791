package com.flurry.android;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds listeners only weakly, so registering an item does not keep it alive.
 */
final class ListenerRegistry {
    private List listeners = new ArrayList();
    private int delay;
    private Handler handler;
    private Handler mainHandler;
    private Runnable cleanupTask;

    ListenerRegistry(Handler paramHandler, int paramInt) {
        this.handler = paramHandler;
        // Bound to the Looper of the constructing thread, which must have one; dispatch results
        // run there.
        this.mainHandler = new Handler();
        this.delay = paramInt;
        this.cleanupTask = new CleanupTask(this);
        scheduleCleanup();
    }

    /**
     * Collects the items still alive under the lock, then hands that snapshot to the main handler.
     */
    final synchronized void dispatch() {
        ArrayList localArrayList = new ArrayList();
        Iterator localIterator = this.listeners.iterator();
        while (localIterator.hasNext()) {
            WeakReference localWeakReference = (WeakReference) localIterator.next();
            AdSlot localObservableItem = (AdSlot) localWeakReference.get();
            if (localObservableItem == null) continue;
            localArrayList.add(localObservableItem);
        }
        this.mainHandler.post(new DispatchTask(localArrayList));
        scheduleCleanup();
    }

    // Drops collected references and re-posts the cleanup task.
    private synchronized void scheduleCleanup() {
        Iterator localIterator = this.listeners.iterator();
        while (localIterator.hasNext()) {
            WeakReference localWeakReference = (WeakReference) localIterator.next();
            if (localWeakReference.get() != null) continue;
            localIterator.remove();
        }
        // Removing first keeps at most one cleanup pending on the handler.
        this.handler.removeCallbacks(this.cleanupTask);
        this.handler.postDelayed(this.cleanupTask, this.delay);
    }

    final synchronized void register(AdSlot paramObservableItem) {
        // a() runs before the item is added to the list.
        paramObservableItem.a();
        this.listeners.add(new WeakReference(paramObservableItem));
    }
}

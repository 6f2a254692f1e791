package com.flurry.android;

final class CleanupTask implements Runnable {

   private ListenerRegistry registry;

   CleanupTask(ListenerRegistry registry) {
       this.registry = registry;
   }

   @Override
   public final void run() {
       // Runs the registry's dispatch() on whichever thread runs this Runnable.
       this.registry.dispatch();
   }
}

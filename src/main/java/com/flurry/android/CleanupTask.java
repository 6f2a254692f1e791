package com.flurry.android;

final class CleanupTask implements Runnable {

   private ListenerRegistry a;

   CleanupTask(ListenerRegistry registry) {
       this.a = registry;
   }

   @Override
   public final void run() {
       // Runs the registry's dispatch() on whichever thread runs this Runnable.
       this.a.dispatch();
   }
}

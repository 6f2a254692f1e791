package com.flurry.android;

final class af implements Runnable {

   private q a;

   af(q registry) {
       this.a = registry;
   }

   @Override
   public final void run() {
       // Runs the registry's a() on whichever thread runs this Runnable.
       this.a.a();
   }
}

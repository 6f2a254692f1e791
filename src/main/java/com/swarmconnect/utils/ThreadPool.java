/*
 * Runs queued tasks on three shared worker threads.
 */
package com.swarmconnect.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The few threads that fetch images. */
class ThreadPool {
	private static final ExecutorService pool = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r);
		// Daemon threads, so pending work never keeps the JVM from exiting.
		t.setDaemon(true);
		return t;
	});

	static void execute(Runnable r) {
		pool.execute(r);
	}
}

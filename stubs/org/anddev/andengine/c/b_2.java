// Stand-in for the obfuscated game engine: the engine. It holds the current scene, runs the tasks handed to it
// and its update handlers on each tick, and sends touches to the scene. Its camera is the scene's area, given by
// the game, onto which the view's touches are mapped. No renderer: start() ticks it on the main looper.
package org.anddev.andengine.c;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.c.b.UpdateHandler;
import org.anddev.andengine.d.Scene;
import org.anddev.andengine.f.a.a_2;

public class b_2 {
	private static final long TICK_MS = 20;
	private final List<Runnable> tasks = new ArrayList<Runnable>();
	private final List<UpdateHandler> handlers = new ArrayList<UpdateHandler>();
	private final Handler looper = new Handler(Looper.getMainLooper());
	private Scene scene;
	private boolean running;
	private long lastTick;
	/** The camera's size, in scene units. */
	public final float width, height;

	public b_2(float width, float height) {
		this.width = width;
		this.height = height;
	}

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!running) return;
			long now = SystemClock.uptimeMillis();
			onUpdate((now - lastTick) / 1000f);
			lastTick = now;
			looper.postDelayed(this, TICK_MS);
		}
	};

	/** Runs the task on the update thread, at the next tick. */
	public void a(Runnable task) {
		synchronized (tasks) {
			tasks.add(task);
		}
	}

	public void registerUpdateHandler(UpdateHandler handler) {
		handlers.add(handler);
	}

	public void setScene(Scene scene) {
		this.scene = scene;
	}

	public void start() {
		if (running) return;
		running = true;
		lastTick = SystemClock.uptimeMillis();
		looper.postDelayed(tick, TICK_MS);
	}

	public void stop() {
		running = false;
		looper.removeCallbacks(tick);
	}

	public void onUpdate(float seconds) {
		List<Runnable> due;
		synchronized (tasks) {
			due = new ArrayList<Runnable>(tasks);
			tasks.clear();
		}
		for (Runnable task : due) task.run();
		for (UpdateHandler handler : new ArrayList<UpdateHandler>(handlers)) handler.onUpdate(seconds);
		if (scene != null) scene.onUpdate(seconds);
	}

	public boolean onTouch(a_2 event) {
		return scene != null && scene.onSceneTouchEvent(event);
	}
}

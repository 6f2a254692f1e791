// Stand-in for the obfuscated game engine: a timer handler that calls back once its seconds have passed.
package org.anddev.andengine.c.b.d;

import org.anddev.andengine.c.b.UpdateHandler;

public class b implements UpdateHandler {
	private final float seconds;
	private final a callback;
	private float elapsed;
	private boolean fired;

	public b(float seconds, a callback) {
		this.seconds = seconds;
		this.callback = callback;
	}

	@Override
	public void onUpdate(float passed) {
		if (fired) return;
		elapsed += passed;
		if (elapsed >= seconds) {
			fired = true;
			callback.a(this);
		}
	}
}

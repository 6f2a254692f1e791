// Stand-in for the obfuscated game engine: a touch event in scene coordinates.
package org.anddev.andengine.f.a;

public class a_2 {
	private final int action;
	private final float x, y;

	public a_2(int action, float x, float y) {
		this.action = action;
		this.x = x;
		this.y = y;
	}

	/** Scene x. */
	public float c() {
		return x;
	}

	/** Scene y. */
	public float d() {
		return y;
	}

	/** The MotionEvent action. */
	public int e() {
		return action;
	}
}

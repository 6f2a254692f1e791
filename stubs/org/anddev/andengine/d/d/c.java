// Stand-in for the obfuscated game engine: a rectangle shape.
package org.anddev.andengine.d.d;

public class c extends org.anddev.andengine.d.f.c {
	public c(float x, float y, float width, float height) {
		super(x, y, width, height);
	}
}

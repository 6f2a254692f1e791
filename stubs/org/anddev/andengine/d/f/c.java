// Stand-in for the obfuscated game engine: a shape, an entity with a size that can be a touch area.
package org.anddev.andengine.d.f;

import org.anddev.andengine.d.c_2;
import org.anddev.andengine.f.a.a_2;

public class c extends c_2 {
	protected float width, height;

	public c(float x, float y, float width, float height) {
		super(x, y);
		this.width = width;
		this.height = height;
	}

	public boolean contains(float px, float py) {
		return px >= x && px < x + width && py >= y && py < y + height;
	}

	/** Called with touches on this area once it is registered; true takes the touch. */
	public boolean onAreaTouched(a_2 event, float localX, float localY) {
		return false;
	}
}

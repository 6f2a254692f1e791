// Stand-in for the obfuscated game engine: a sprite, a shape showing a texture region at its size.
package org.anddev.andengine.d.g;

import org.anddev.andengine.opengl.c.e.b;

public class d extends org.anddev.andengine.d.f.c {
	public d(float x, float y, b region) {
		super(x, y, region.width, region.height);
		name = region.name;
	}
}

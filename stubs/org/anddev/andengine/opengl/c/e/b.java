// Stand-in for the obfuscated game engine: a texture region. No renderer: it names the placeholder art and
// gives its size.
package org.anddev.andengine.opengl.c.e;

public class b {
	public final String name;
	public final float width, height;

	public b(String name, float width, float height) {
		this.name = name;
		this.width = width;
		this.height = height;
	}
}

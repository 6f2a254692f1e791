// Stand-in for the obfuscated game engine: the callback of a timer handler.
package org.anddev.andengine.c.b.d;

public interface a {
	void a(b timer);
}

// Stand-in for the obfuscated game engine: the listener of a modifier; a() when it has finished, b() when it starts.
package org.anddev.andengine.d.b;

import org.anddev.andengine.h.d.h;

public interface m<T> {
	void a(h<T> modifier, T item);

	void b(h<T> modifier, T item);
}

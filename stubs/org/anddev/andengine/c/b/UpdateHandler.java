// Stand-in for the obfuscated game engine (org.anddev.andengine): something ticked with the seconds passed.
package org.anddev.andengine.c.b;

public interface UpdateHandler {
	void onUpdate(float seconds);
}

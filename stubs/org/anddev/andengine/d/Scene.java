// Stand-in for the obfuscated game engine: the scene, the root entity the engine shows and sends touches to.
package org.anddev.andengine.d;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.d.f.c;
import org.anddev.andengine.f.a.a_2;

public class Scene extends c_2 {
	public Scene(String name) {
		super(name);
	}

	/** Offers the touch to the areas under it, last registered first, until one takes it. */
	public boolean onSceneTouchEvent(a_2 event) {
		List<c> areas = new ArrayList<c>();
		collectTouchAreas(areas);
		for (int i = areas.size() - 1; i >= 0; i--) {
			c area = areas.get(i);
			if (area.contains(event.c(), event.d())
					&& area.onAreaTouched(event, event.c() - area.getX(), event.d() - area.getY())) {
				return true;
			}
		}
		return false;
	}
}

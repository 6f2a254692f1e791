// Stand-in for the obfuscated game engine: an entity modifier that moves its entity from one point to another
// while its alpha goes from one value to another over a duration, then tells its listener.
package org.anddev.andengine.d.b;

import org.anddev.andengine.d.c_2;
import org.anddev.andengine.h.d.h;

public class EntityModifier implements h<c_2> {
	private final float duration, fromX, fromY, toX, toY, fromAlpha, toAlpha;
	private final m<c_2> listener;
	private float elapsed;
	private boolean started;

	public EntityModifier(float duration, float fromX, float fromY, float toX, float toY, float fromAlpha,
			float toAlpha, m<c_2> listener) {
		this.duration = duration;
		this.fromX = fromX;
		this.fromY = fromY;
		this.toX = toX;
		this.toY = toY;
		this.fromAlpha = fromAlpha;
		this.toAlpha = toAlpha;
		this.listener = listener;
	}

	/** Applies this tick to the entity; true once finished. */
	public boolean onUpdate(float seconds, c_2 entity) {
		if (!started) {
			started = true;
			if (listener != null) listener.b(this, entity);
		}
		elapsed = Math.min(duration, elapsed + seconds);
		float f = duration <= 0 ? 1f : elapsed / duration;
		entity.setPosition(fromX + (toX - fromX) * f, fromY + (toY - fromY) * f);
		entity.setAlpha(fromAlpha + (toAlpha - fromAlpha) * f);
		if (f < 1f) return false;
		if (listener != null) listener.a(this, entity);
		return true;
	}
}

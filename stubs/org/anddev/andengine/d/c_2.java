// Stand-in for the obfuscated game engine: the entity, base of everything in a scene. It has a position,
// visibility, children, update handlers, entity modifiers and the touch areas registered on it.
package org.anddev.andengine.d;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.c.b.UpdateHandler;
import org.anddev.andengine.d.b.EntityModifier;
import org.anddev.andengine.d.f.c;

public class c_2 {
	protected String name;
	protected float x, y, alpha = 1f;
	private boolean visible = true;
	private c_2 parent;
	private final List<c_2> children = new ArrayList<c_2>();
	private final List<UpdateHandler> handlers = new ArrayList<UpdateHandler>();
	private final List<EntityModifier> modifiers = new ArrayList<EntityModifier>();
	private final List<c> touchAreas = new ArrayList<c>();

	public c_2() {
	}

	public c_2(String name) {
		this.name = name;
	}

	public c_2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public String getName() {
		return name != null ? name : getClass().getSimpleName();
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/** Visible, and so is every entity it hangs on. */
	public boolean isShown() {
		return visible && (parent == null || parent.isShown());
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getAlpha() {
		return alpha;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public void attachChild(c_2 child) {
		child.parent = this;
		children.add(child);
	}

	public List<c_2> getChildren() {
		return children;
	}

	public void registerUpdateHandler(UpdateHandler handler) {
		handlers.add(handler);
	}

	public void registerEntityModifier(EntityModifier modifier) {
		modifiers.add(modifier);
	}

	public void registerTouchArea(c area) {
		touchAreas.add(area);
	}

	/** The touch areas registered on this entity and its children, in the order they were registered. */
	protected void collectTouchAreas(List<c> out) {
		out.addAll(touchAreas);
		for (c_2 child : children) child.collectTouchAreas(out);
	}

	public void onUpdate(float seconds) {
		for (UpdateHandler handler : new ArrayList<UpdateHandler>(handlers)) handler.onUpdate(seconds);
		for (EntityModifier modifier : new ArrayList<EntityModifier>(modifiers)) {
			if (modifier.onUpdate(seconds, this)) modifiers.remove(modifier);
		}
		for (c_2 child : new ArrayList<c_2>(children)) child.onUpdate(seconds);
	}
}

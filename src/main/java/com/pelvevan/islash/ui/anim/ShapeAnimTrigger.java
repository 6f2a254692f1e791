/*
 * Holds a shape with start, middle and end points, their values and a loop flag. Each call of a
 * passes them unchanged to the owner's animate under the name shapeAnim2. The b call reaches an
 * empty handler, so it has no effect.
 */
package com.pelvevan.islash.ui.anim;

import com.pelvevan.islash.iphoneEngine.CGPoint;

import org.anddev.andengine.d.c_2;

class ShapeAnimTrigger implements org.anddev.andengine.d.b.m
{
	// Owner
	final AnimationPlayer owner;

	// Data
	private final org.anddev.andengine.d.f.c shape;
	/**
	 * These are fixed at construction, so repeated calls of a pass the same arguments each time.
	 */
	private final CGPoint startPoint;
	private final float startValue;
	private final CGPoint midPoint;
	private final float midValue;
	private final CGPoint endPoint;
	private final float endValue;
	private final boolean loop;

	// Constructor
	ShapeAnimTrigger(AnimationPlayer owner, org.anddev.andengine.d.f.c shape, CGPoint startPoint, float startValue, CGPoint midPoint, float midValue, CGPoint endPoint, float endValue,
			boolean loop)
	{
		this.owner = owner;
		this.shape = shape;
		this.startPoint = startPoint;
		this.startValue = startValue;
		this.midPoint = midPoint;
		this.midValue = midValue;
		this.endPoint = endPoint;
		this.endValue = endValue;
		this.loop = loop;
	}

	@Override
	public void a(org.anddev.andengine.h.d.h modifier, Object item)
	{
		// The raw item is cast and forwarded with the modifier; playShapeAnim ignores both.
		playShapeAnim(modifier, (c_2) item);
	}

	@Override
	public void b(org.anddev.andengine.h.d.h modifier, Object item)
	{
		// The cast throws ClassCastException for a non-null item that is not a c_2, before the
		// empty handler runs.
		onShapeDone(modifier, (c_2) item);
	}

	// Play shape animation
	public void playShapeAnim(org.anddev.andengine.h.d.h<c_2> modifier, c_2 item)
	{
		owner.animate(shape, "shapeAnim2", startPoint, startValue, midPoint, midValue, endPoint, endValue, loop);
	}

	// Nothing to do here
	public void onShapeDone(org.anddev.andengine.h.d.h<c_2> modifier, c_2 item)
	{
	}
}

/*
 * Keeps a shape, three points with their float values and a loop flag. Whenever a is called it
 * hands them as they are to the owner's animate under the name starAnim3. Calls of b go to an
 * empty handler and change nothing.
 */
package com.pelvevan.islash.ui.anim;

import com.pelvevan.islash.iphoneEngine.CGPoint;

import org.anddev.andengine.d.c_2;

class StarAnimTrigger implements org.anddev.andengine.d.b.m
{
	// Owner
	final AnimationPlayer owner;

	// Data
	private final org.anddev.andengine.d.f.c shape;
	/**
	 * These are read-only after the constructor, so every call of a replays the same arguments.
	 */
	private final CGPoint startPoint;
	private final float startValue;
	private final CGPoint midPoint;
	private final float midValue;
	private final CGPoint endPoint;
	private final float endValue;
	private final boolean loop;

	// Constructor
	StarAnimTrigger(AnimationPlayer owner, org.anddev.andengine.d.f.c shape, CGPoint startPoint, float startValue, CGPoint midPoint, float midValue, CGPoint endPoint, float endValue,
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
		// The raw item is cast and forwarded with the modifier; playStarAnim ignores both.
		playStarAnim(modifier, (c_2) item);
	}

	@Override
	public void b(org.anddev.andengine.h.d.h modifier, Object item)
	{
		// A non-null item that is not a c_2 makes this cast throw ClassCastException, even though
		// onStarDone ignores the item.
		onStarDone(modifier, (c_2) item);
	}

	// Play star animation
	public void playStarAnim(org.anddev.andengine.h.d.h<c_2> modifier, c_2 item)
	{
		owner.animate(shape, "starAnim3", startPoint, startValue, midPoint, midValue, endPoint, endValue, loop);
	}

	// Nothing to do here
	public void onStarDone(org.anddev.andengine.h.d.h<c_2> modifier, c_2 item)
	{
	}
}

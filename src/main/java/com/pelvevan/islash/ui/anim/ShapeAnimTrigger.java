package com.pelvevan.islash.ui.anim;

import com.pelvevan.islash.iphoneEngine.CGPoint;

import org.anddev.andengine.d.c_2;

/**
 * Modifier listener that starts the stored shape animation; every argument it needs is fixed at
 * construction.
 */
class ShapeAnimTrigger implements org.anddev.andengine.d.b.m
{
	// Owner
	final AnimationPlayer owner;

	// Data
	private final org.anddev.andengine.d.f.c anim;
	private final CGPoint startPoint;
	private final float startValue;
	private final CGPoint midPoint;
	private final float midValue;
	private final CGPoint endPoint;
	private final float endValue;
	private final boolean loop;

	// Constructor
	ShapeAnimTrigger(AnimationPlayer owner, org.anddev.andengine.d.f.c pathShader, CGPoint startPoint, float startValue, CGPoint midPoint, float midValue, CGPoint endPoint, float endValue,
			boolean loop)
	{
		this.owner = owner;
		this.anim = pathShader;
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
		// Raw arguments are cast and forwarded; playShapeAnim ignores both.
		playShapeAnim((org.anddev.andengine.h.d.h) modifier, (c_2) item);
	}

	@Override
	public void b(org.anddev.andengine.h.d.h modifier, Object item)
	{
		// Forwards to onShapeDone, which does nothing.
		onShapeDone((org.anddev.andengine.h.d.h) modifier, (c_2) item);
	}

	// Play shape animation
	public void playShapeAnim(org.anddev.andengine.h.d.h<c_2> star, c_2 shape)
	{
		// Always replays the same stored points, values and loop flag under the "shapeAnim2"
		// label, whatever modifier or shape triggered it.
		owner.animate(anim, "shapeAnim2", startPoint, startValue, midPoint, midValue, endPoint, endValue, loop);
	}

	// Nothing to do here
	public void onShapeDone(org.anddev.andengine.h.d.h<c_2> mSplashSprite, c_2 entity)
	{
	}
}

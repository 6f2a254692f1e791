package com.pelvevan.islash.ui.anim;

import com.pelvevan.islash.iphoneEngine.CGPoint;

import org.anddev.andengine.d.b.EntityModifier;
import org.anddev.andengine.d.b.m;
import org.anddev.andengine.d.c_2;
import org.anddev.andengine.d.f.c;
import org.anddev.andengine.h.d.h;

/**
 * Plays the menu's animations: a shape moves from start to mid to end while its alpha goes from startValue to
 * midValue to endValue. A looping star or shape animation plays again each time it ends.
 */
public class AnimationPlayer
{
	static final float STEP = 0.5f;

	@SuppressWarnings("unchecked")
	public void animate(c shape, String label, CGPoint start, float startValue, final CGPoint mid, final float midValue,
			final CGPoint end, final float endValue, boolean loop)
	{
		final m<c_2> replay = !loop ? null
				: label.startsWith("star") ? new StarAnimTrigger(this, shape, start, startValue, mid, midValue, end, endValue, loop)
				: new ShapeAnimTrigger(this, shape, start, startValue, mid, midValue, end, endValue, loop);
		shape.registerEntityModifier(new EntityModifier(STEP, start.x, start.y, mid.x, mid.y, startValue, midValue, new m<c_2>()
		{
			@Override
			public void a(h<c_2> modifier, c_2 item)
			{
				item.registerEntityModifier(new EntityModifier(STEP, mid.x, mid.y, end.x, end.y, midValue, endValue, replay));
			}

			@Override
			public void b(h<c_2> modifier, c_2 item)
			{
			}
		}));
	}
}

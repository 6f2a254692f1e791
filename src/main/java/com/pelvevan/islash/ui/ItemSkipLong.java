/*
 * Shop button: when the scene does not block the touch, a press shows the inherited highlight, and
 * a release hides it and calls buyItem with the skip type, 5 and 600.
 */
package com.pelvevan.islash.ui;

import android.view.MotionEvent;

import com.pelvevan.islash.menu.TouchButtonBase;
import com.pelvevan.islash.ui.powerups.PowerupType;

import org.anddev.andengine.opengl.c.e.b;

class ItemSkipLong extends TouchButtonBase
{
	// Owner
	final GameScene owner;

	// Reference point for the touch check
	private final float originX;
	private final float originY;

	// Constructor
	ItemSkipLong(GameScene owner, float x, float y, b region, float originX, float originY)
	{
		super(x, y, region);
		this.owner = owner;
		this.originX = originX;
		this.originY = originY;
	}

	// Handle touches
	@Override
	public boolean onAreaTouched(org.anddev.andengine.f.a.a_2 event, float x, float y)
	{
		// Uses the event's c() value and the origin fixed at construction. False is returned for a
		// blocked touch so the event stays unhandled.
		if (!owner.isTouchBlocked(event.c(), originX, originY))
		{
			switch (event.e())
			{
			case MotionEvent.ACTION_DOWN:
				highlight.setVisible(true);
				break;
			case MotionEvent.ACTION_UP:
				highlight.setVisible(false);
				owner.buyItem(PowerupType.SKIP, 5, 600);
				break;
			}
			return true;
		}
		return false;
	}
}

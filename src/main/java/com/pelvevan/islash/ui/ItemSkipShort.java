/*
 * Shop button: when the scene does not block the touch, a press lights the inherited highlight,
 * and a release clears it and calls buyItem with the skip type, 1 and 200.
 */
package com.pelvevan.islash.ui;

import android.view.MotionEvent;

import com.pelvevan.islash.menu.TouchButtonBase;
import com.pelvevan.islash.ui.powerups.PowerupType;

import org.anddev.andengine.opengl.c.e.b;

class ItemSkipShort extends TouchButtonBase
{
	// Owner
	final GameScene owner;

	// Reference point for the touch check
	private final float originX;
	private final float originY;

	// Constructor
	ItemSkipShort(GameScene owner, float x, float y, b region, float originX, float originY)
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
		// Blocked touches fall through to false. Any other allowed action, such as a move, passes
		// the switch untouched and still returns true.
		if (!owner.isTouchBlocked(event.c(), originX, originY))
		{
			switch (event.e())
			{
			case MotionEvent.ACTION_DOWN:
				highlight.setVisible(true);
				break;
			case MotionEvent.ACTION_UP:
				highlight.setVisible(false);
				owner.buyItem(PowerupType.SKIP, 1, 200);
				break;
			}
			return true;
		}
		return false;
	}
}

/*
 * Shop button: when the owning scene allows the touch, a press shows the inherited highlight, and
 * a release hides it and calls buyItem with the powerblade type, 5 and 300.
 */
package com.pelvevan.islash.ui;

import android.view.MotionEvent;

import com.pelvevan.islash.menu.TouchButtonBase;
import com.pelvevan.islash.ui.powerups.PowerupType;

import org.anddev.andengine.opengl.c.e.b;

class ItemPowerbladeLong extends TouchButtonBase
{
	// Owner
	final GameScene owner;

	// Reference point for the touch check
	private final float originX;
	private final float originY;

	// Constructor
	ItemPowerbladeLong(GameScene owner, float x, float y, b region, float originX, float originY)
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
		// Blocked touches return false and leave the highlight untouched. Allowed touches,
		// including actions the switch ignores, return true.
		if (!owner.isTouchBlocked(event.c(), originX, originY))
		{
			switch (event.e())
			{
			case MotionEvent.ACTION_DOWN:
				highlight.setVisible(true);
				break;
			case MotionEvent.ACTION_UP:
				highlight.setVisible(false);
				owner.buyItem(PowerupType.POWERBLADE, 5, 300);
				break;
			}
			return true;
		}
		return false;
	}
}

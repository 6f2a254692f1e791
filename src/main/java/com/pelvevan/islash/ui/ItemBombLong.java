/*
 * Shop button: unless the owning scene blocks the touch, a press shows the inherited highlight,
 * and a release hides it and calls buyItem with the bomb type, 5 and 300.
 */
package com.pelvevan.islash.ui;

import android.view.MotionEvent;

import com.pelvevan.islash.menu.TouchButtonBase;
import com.pelvevan.islash.ui.powerups.PowerupType;

import org.anddev.andengine.opengl.c.e.b;

class ItemBombLong extends TouchButtonBase
{
	// Owner
	final GameScene owner;

	// Reference point for the touch check
	private final float originX;
	private final float originY;

	// Constructor
	ItemBombLong(GameScene owner, float x, float y, b region, float originX, float originY)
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
		// When the touch is blocked, false is returned and nothing changes. Other actions, such as
		// a move, skip the switch but still count as handled.
		if (!owner.isTouchBlocked(event.c(), originX, originY))
		{
			switch (event.e())
			{
			case MotionEvent.ACTION_DOWN:
				highlight.setVisible(true);
				break;
			case MotionEvent.ACTION_UP:
				highlight.setVisible(false);
				owner.buyItem(PowerupType.BOMB, 5, 300);
				break;
			}
			return true;
		}
		return false;
	}
}

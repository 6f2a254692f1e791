package com.pelvevan.islash.iphoneEngine;

/**
 * A point on the screen.
 */
public class CGPoint
{
	public final float x, y;

	public CGPoint(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
}

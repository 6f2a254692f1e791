package com.pelvevan.islash.menu;

import org.anddev.andengine.d.c_2;
import org.anddev.andengine.d.g.d;
import org.anddev.andengine.opengl.c.e.b;

/**
 * A button with a highlight over it that its subclasses show while it is pressed.
 */
public class TouchButtonBase extends d
{
	// The highlight, under either name
	protected final c_2 sprite;
	protected final c_2 region;
	// Shown while pressed, where a button has one
	protected c_2 overlay;
	// A disabled button takes no touches
	protected boolean enabled = true;

	public TouchButtonBase(float x, float y, b texture)
	{
		super(x, y, texture);
		sprite = region = new d(x, y, new b(texture.name + "Highlight", texture.width, texture.height));
		sprite.setVisible(false);
		attachChild(sprite);
	}
}

package com.pelvevan.islash.menu;

import org.anddev.andengine.d.c_2;
import org.anddev.andengine.d.g.d;
import org.anddev.andengine.opengl.c.e.b;

/**
 * A button with a highlight over it that its subclasses show while it is pressed.
 */
public class TouchButtonBase extends d
{
	// Shown while pressed
	protected final c_2 highlight;
	// Shown while pressed, where a button has one
	protected c_2 overlay;
	// A disabled button takes no touches
	protected boolean enabled = true;

	public TouchButtonBase(float x, float y, b texture)
	{
		super(x, y, texture);
		highlight = new d(x, y, new b(texture.name + "Highlight", texture.width, texture.height));
		highlight.setVisible(false);
		attachChild(highlight);
	}
}

package com.pelvevan.islash.iphoneEngine.loading;

import org.anddev.andengine.c.b.UpdateHandler;
import org.anddev.andengine.d.b.EntityModifier;
import org.anddev.andengine.d.c_2;

/**
 * A loading step: its loading screen fades out, and once the fade has ended the step is finished and the
 * screen is taken away, so the scene under it shows.
 */
public class LoadTask implements UpdateHandler
{
	static final float FADE = 0.5f;
	volatile boolean finished;
	private final c_2 screen;

	@SuppressWarnings("unchecked")
	public LoadTask(c_2 screen)
	{
		this.screen = screen;
		screen.registerEntityModifier(new EntityModifier(FADE, screen.getX(), screen.getY(), screen.getX(), screen.getY(), 1f, 0f, new LoadCallback(this)));
	}

	@Override
	public void onUpdate(float seconds)
	{
		if (finished)
			screen.setVisible(false);
	}
}

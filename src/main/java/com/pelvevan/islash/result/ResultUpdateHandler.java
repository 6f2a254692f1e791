package com.pelvevan.islash.result;

import com.pelvevan.islash.core.SceneManager;

import org.anddev.andengine.c.b.d.a;
import org.anddev.andengine.c.b.d.b;

/**
 * Turns touches back on once the result has handed over to the main menu.
 */
class ResultUpdateHandler implements a
{
	ResultUpdateHandler(ResultScene scene)
	{
	}

	@Override
	public void a(b timer)
	{
		SceneManager.touchEnabled = true;
	}
}

/*
 * A menu entity with one restart button. Releasing a touch on the shown button starts a 0.2-second
 * fade of the whole menu from alpha 1 to 0, with a RestartCallback for this menu. restart flags a
 * pending reset and switches to a new ResetScene built from the same GameEngine, engine and
 * context.
 */
package com.pelvevan.islash.menu;

import android.content.Context;
import android.view.MotionEvent;

import com.pelvevan.islash.core.GameEngine;
import com.pelvevan.islash.core.SceneManager;
import com.pelvevan.islash.scenes.ResetScene;

import org.anddev.andengine.c.b_2;
import org.anddev.andengine.d.b.EntityModifier;
import org.anddev.andengine.d.c_2;
import org.anddev.andengine.d.g.d;
import org.anddev.andengine.f.a.a_2;
import org.anddev.andengine.opengl.c.e.b;

/**
 * The pause panel's restart button: it fades the menu out, then restarts the round.
 */
public class GameMenu extends c_2
{
	private final GameEngine gameEngine;
	private final b_2 engine;
	private final Context context;

	public GameMenu(GameEngine gameEngine, b_2 engine, Context context, float x, float y)
	{
		super("gameMenu");
		this.gameEngine = gameEngine;
		this.engine = engine;
		this.context = context;
		d restartButton = new d(x, y, new b("restartButton", 120, 30))
		{
			@Override
			public boolean onAreaTouched(a_2 event, float localX, float localY)
			{
				// While the menu is hidden, false lets the touch pass on to other areas.
				if (!isShown())
					return false;
				if (event.e() == MotionEvent.ACTION_UP)
					GameMenu.this.registerEntityModifier(new EntityModifier(0.2f, 0, 0, 0, 0, 1f, 0f, new RestartCallback(GameMenu.this)));
				// Down and move events are consumed as well, so only the release starts the fade
				// and nothing underneath gets the gesture.
				return true;
			}
		};
		attachChild(restartButton);
		registerTouchArea(restartButton);
	}

	public void restart()
	{
		// This is set before switching because switchScene runs the new scene's onEnter at once,
		// and onEnter may read it.
		SceneManager.resetPending = true;
		SceneManager.switchScene(new ResetScene(gameEngine, engine, context));
	}
}

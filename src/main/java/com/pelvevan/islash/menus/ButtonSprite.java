/*
 * Sprite that opens the score scene when released, while touch is globally enabled.
 */
package com.pelvevan.islash.menus;

import android.view.MotionEvent;

import com.pelvevan.islash.core.Prefs;
import com.pelvevan.islash.core.SceneManager;
import com.pelvevan.islash.scenes.ScoreScene;
import com.pelvevan.islash.ui.MenuScene;

public class ButtonSprite extends org.anddev.andengine.d.g.d {
	final MenuScene owner;
	public ButtonSprite(MenuScene owner, float pX, float pY, org.anddev.andengine.opengl.c.e.b pTextureRegion) {
		super(pX, pY, pTextureRegion);
		this.owner = owner;
	}

	@Override
	public boolean onAreaTouched(org.anddev.andengine.f.a.a_2 pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		boolean result = true;
		
		// With touch disabled the event is left alone and true is returned; handled events return
		// false.
		if(SceneManager.touchEnabled) {
			switch(pSceneTouchEvent.e()) {
			case MotionEvent.ACTION_DOWN:
				// A press only shows the highlight; nothing else happens until release.
				owner.scoresHighlight.setVisible(true);
				break;
	
			case MotionEvent.ACTION_UP:
				// Turning touch off first keeps a second release from switching scenes again
				// before something re-enables it.
				SceneManager.touchEnabled = false;
				Prefs.playSound(Prefs.clickSound);
				
				SceneManager.switchScene(new ScoreScene(owner.gameEngine, owner.engine, owner.context));
				owner.hideMenu();
				break;
			}
			result = false;
		}
		
		return result;
	}
}

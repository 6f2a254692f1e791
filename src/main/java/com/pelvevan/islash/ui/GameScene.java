package com.pelvevan.islash.ui;

import android.content.Context;
import android.view.MotionEvent;

import com.pelvevan.islash.core.GameEngine;
import com.pelvevan.islash.menu.GameMenu;
import com.pelvevan.islash.menu.PowerupPanel;
import com.pelvevan.islash.ui.powerups.PowerupType;

import org.anddev.andengine.c.b_2;
import org.anddev.andengine.d.c_2;
import org.anddev.andengine.d.f.c;
import org.anddev.andengine.d.g.d;
import org.anddev.andengine.f.a.a_2;
import org.anddev.andengine.opengl.c.e.b;

/**
 * The overlay of a round: the pause button, the pause panel (resume, restart, end the round, and items to buy),
 * the power-up panel and the dialog that confirms the end of the round.
 */
public class GameScene extends c_2
{
	final c_2 panel = new d(0, 40, new b("pausePanel", 140, 280));
	final c_2 resumeHighlight = new d(10, 50, new b("resumeHighlight", 120, 30));
	public final PowerupPanel powerups;
	final ConfirmScene confirm;
	public boolean paused;

	public GameScene(GameEngine gameEngine, b_2 engine, Context context)
	{
		super("game");
		c pauseButton = new d(432, 0, new b("pauseButton", 48, 32))
		{
			@Override
			public boolean onAreaTouched(a_2 event, float x, float y)
			{
				if (panel.isVisible())
					return false;
				if (event.e() == MotionEvent.ACTION_UP)
					pause();
				return true;
			}
		};
		c endRoundButton = new d(10, 130, new b("endRoundButton", 120, 30))
		{
			@Override
			public boolean onAreaTouched(a_2 event, float x, float y)
			{
				if (!panel.isVisible())
					return false;
				if (event.e() == MotionEvent.ACTION_UP)
					confirm.panel.setVisible(true);
				return true;
			}
		};
		add(this, pauseButton);
		add(panel, new ResumeButton(this, 10, 50, new b("resumeButton", 120, 30)), endRoundButton,
				new ItemTimeShort(this, 10, 170, new b("itemTimeShort", 55, 30), 10, 130),
				new ItemTimeLong(this, 75, 170, new b("itemTimeLong", 55, 30), 75, 130),
				new ItemSkipShort(this, 10, 205, new b("itemSkipShort", 55, 30), 10, 165),
				new ItemSkipLong(this, 75, 205, new b("itemSkipLong", 55, 30), 75, 165),
				new ItemPowerbladeLong(this, 10, 240, new b("itemPowerbladeLong", 55, 30), 10, 200),
				new ItemBombShort(this, 75, 240, new b("itemBombShort", 55, 30), 75, 200),
				new ItemBombLong(this, 10, 275, new b("itemBombLong", 55, 30), 10, 235));
		panel.attachChild(resumeHighlight);
		panel.attachChild(new GameMenu(gameEngine, engine, context, 10, 90));
		attachChild(panel);
		attachChild(powerups = new PowerupPanel(this));
		attachChild(confirm = new ConfirmScene(gameEngine, engine));
		panel.setVisible(false);
		resumeHighlight.setVisible(false);
	}

	private void add(c_2 parent, c... buttons)
	{
		for (c button : buttons)
		{
			parent.attachChild(button);
			registerTouchArea(button);
		}
	}

	void pause()
	{
		paused = true;
		panel.setVisible(true);
	}

	// Hides the pause panel, and the question to end the round with it
	void close()
	{
		panel.setVisible(false);
		confirm.panel.setVisible(false);
	}

	void resume()
	{
		paused = false;
	}

	// Hidden, or not yet in place under the button that lies originX into the pause panel
	boolean isTouchBlocked(float touch, float originX, float originY)
	{
		return !panel.isVisible() || touch < panel.getX() + originX;
	}

	void buyItem(PowerupType type, int count, int price)
	{
		powerups.purchase(type, count, price);
	}
}

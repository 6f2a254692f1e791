// Stand-in for the obfuscated game engine: the view the engine draws into. No renderer: it only hands the
// screen's touches to the engine, mapped from the view's size onto the engine's camera as scene coordinates.
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.c.b_2;
import org.anddev.andengine.f.a.a_2;

public class RenderView extends View {
	private final b_2 engine;

	public RenderView(Context context, b_2 engine) {
		super(context);
		this.engine = engine;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		engine.onTouch(new a_2(event.getActionMasked(), event.getX() * engine.width / getWidth(), event.getY() * engine.height / getHeight()));
		return true;
	}
}

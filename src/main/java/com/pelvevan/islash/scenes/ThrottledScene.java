/*
 * Scene holding a HudLayer followed by a ControlLayer. Its onLoadScene registers an update handler
 * built from 0.3f and a ThrottleTask that receives this scene.
 */
package com.pelvevan.islash.scenes;

import android.content.Context;

import com.pelvevan.islash.abstracts.BaseScene;
import com.pelvevan.islash.core.GameEngine;
import com.pelvevan.islash.hud.HudLayer;
import com.pelvevan.islash.ui.ControlLayer;

import org.anddev.andengine.c.b_2;

public class ThrottledScene extends BaseScene
{
    public ThrottledScene (GameEngine gameEngine, b_2 engine, Context ctx)
    {
        super(gameEngine, engine, ctx);
        layers.add(new HudLayer(engine, context));
        layers.add(new ControlLayer(gameEngine, engine, context));
    }

    @Override
    public void onLoadScene()
    {
        scene.registerUpdateHandler(new org.anddev.andengine.c.b.d.b(0.3f, new ThrottleTask(this)));
    }

}

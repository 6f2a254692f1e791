/*
 * Scene that adds a HudLayer, a BonusLayer and a ControlLayer to layers in that order. On load it
 * registers an update handler built from 0.2f and a ThrottledBonusTask bound to this scene. It
 * differs from ThrottledScene only in the extra BonusLayer, the 0.2f value and the task type.
 */
package com.pelvevan.islash.scenes;

import android.content.Context;

import com.pelvevan.islash.abstracts.BaseScene;
import com.pelvevan.islash.core.GameEngine;
import com.pelvevan.islash.hud.HudLayer;
import com.pelvevan.islash.ui.ControlLayer;

import org.anddev.andengine.c.b_2;

public class ThrottledBonusScene extends BaseScene
{
    public ThrottledBonusScene (GameEngine gameEngine, b_2 engine, Context ctx)
    {
        super(gameEngine, engine, ctx);
        layers.add(new HudLayer(engine, context));
        layers.add(new BonusLayer(gameEngine, engine, context));
        layers.add(new ControlLayer(gameEngine, engine, context));
    }

    @Override
    public void onLoadScene()
    {
        scene.registerUpdateHandler(new org.anddev.andengine.c.b.d.b(0.2f, new ThrottledBonusTask(this)));
    }

}

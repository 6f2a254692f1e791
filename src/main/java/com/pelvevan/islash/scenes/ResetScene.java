/*
 * Scene holding only a HudLayer. Building it clears SceneManager.resetPending. Loading it
 * registers an update handler built from 0.2f and a ResetTask that receives this scene.
 */
package com.pelvevan.islash.scenes;

import android.content.Context;

import com.pelvevan.islash.abstracts.BaseScene;
import com.pelvevan.islash.core.GameEngine;
import com.pelvevan.islash.core.SceneManager;
import com.pelvevan.islash.hud.HudLayer;

import org.anddev.andengine.c.b_2;

public class ResetScene extends BaseScene
{
    public ResetScene (GameEngine gameEngine, b_2 engine, Context ctx)
    {
        super(gameEngine, engine, ctx);
        layers.add(new HudLayer(engine, context));
        // building this scene clears the pending reset
        SceneManager.resetPending = false;
    }

    @Override
    public void onLoadScene()
    {
        // The ResetTask receives this scene, so the task works through the same BaseScene that
        // owns the HUD layer.
        scene.registerUpdateHandler(new org.anddev.andengine.c.b.d.b(0.2f, new ResetTask(this)));
    }

}

package com.pelvevan.islash.scenes;

import android.content.Context;

import com.pelvevan.islash.abstracts.BaseScene;
import com.pelvevan.islash.core.GameEngine;
import com.pelvevan.islash.hud.HudLayer;
import com.pelvevan.islash.ui.ControlLayer;

import org.anddev.andengine.c.b_2;

public class ThrottledBonusScene extends BaseScene
{
    /**
     * Same as ThrottledScene, but with BonusLayer placed between the HUD layer and the control
     * layer.
     */
    public ThrottledBonusScene (GameEngine engine, b_2 e, Context ctx)
    {
        super(engine, e, ctx);
        layers.add(new HudLayer(e, context));
        layers.add(new BonusLayer(engine, e, context));
        layers.add(new ControlLayer(engine, e, context));
    }

    @Override
    public void onLoadScene()
    {
        // Uses 0.2f where ThrottledScene uses 0.3f, and ThrottledBonusTask in place of
        // ThrottleTask.
        scene.registerUpdateHandler(new org.anddev.andengine.c.b.d.b(0.2f, new ThrottledBonusTask(this)));
    }

}

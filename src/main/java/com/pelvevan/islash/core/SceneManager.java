package com.pelvevan.islash.core;

import com.pelvevan.islash.abstracts.BaseScene;

import org.anddev.andengine.d.c_2;

/**
 * Holds the current scene and switches between scenes.
 */
public class SceneManager
{
	public static boolean touchEnabled = true;
	public static boolean resetPending;
	public static BaseScene current;

	/**
	 * Shows the next scene on its engine, then loads and enters it. A scene may switch again from onEnter.
	 */
	public static void switchScene(BaseScene next)
	{
		current = next;
		for (c_2 layer : next.layers)
			next.scene.attachChild(layer);
		next.engine.setScene(next.scene);
		next.onLoadScene();
		next.onEnter();
	}
}

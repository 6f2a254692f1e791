/*
 * Samples the x offset of an EaseTranslateAnimation from 0 to 100 at half its time under each
 * mode. An identity interpolator means any bending comes from the mode alone, while y stays fixed
 * at 5 and is checked at every sample.
 */
package com.pelvevan.islash;

import static org.junit.Assert.assertEquals;

import android.graphics.Matrix;
import android.view.animation.Transformation;

import com.pelvevan.islash.core.EaseTranslateAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EaseTranslateAnimationTest
{
	private static float xAt(int mode, float time)
	{
		EaseTranslateAnimation anim = new EaseTranslateAnimation(0, 100, 5, 5, mode);
		anim.initialize(10, 10, 100, 100);
		anim.setDuration(1000);
		anim.setInterpolator(t -> t);
		anim.setStartTime(0);
		Transformation t = new Transformation();
		// With a start time of 0 and a duration of 1000 ms, a time of 0.5 samples at 500 ms, which
		// is half the run.
		anim.getTransformation((long) (time * 1000), t);
		float[] v = new float[9];
		t.getMatrix().getValues(v);
		assertEquals("a fixed axis stays put", 5f, v[Matrix.MTRANS_Y], 0.001f);
		return v[Matrix.MTRANS_X];
	}

	@Test
	public void curvesBendTheLinearTime()
	{
		assertEquals(29.29f, xAt(EaseTranslateAnimation.MODE_ACCELERATE, 0.5f), 0.01f);
		assertEquals(70.71f, xAt(EaseTranslateAnimation.MODE_DECELERATE, 0.5f), 0.01f);
		// Mode 7 is expected to leave time linear, so half the time gives half the distance: 50.
		assertEquals(50f, xAt(7, 0.5f), 0.01f);
	}
}

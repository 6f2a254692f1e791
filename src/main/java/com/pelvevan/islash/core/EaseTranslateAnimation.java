/*
 * Translation animation between absolute pixel offsets that bends its progress through a cosine or
 * sine curve before interpolating. The offsets are kept twice: once by the parent constructor and
 * once in this class's own fields. initialize resolves the class's own copies into positions.
 * applyTransformation then reshapes the time by mode and writes a pure translation matrix.
 * initialize must run before the first frame, or every position stays zero.
 */
package com.pelvevan.islash.core;

import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

public class EaseTranslateAnimation extends TranslateAnimation
{
	public static final int MODE_ACCELERATE = 0;
	public static final int MODE_DECELERATE = 1;
	/**
	 * Mode values other than the two constants leave the time linear.
	 */
	int mode = MODE_ACCELERATE;
	
	private double halfPi;
	private float fromX;
	private float toX;
	private float fromY;
	private float toY;
	private int fromXType = ABSOLUTE;
	private int toXType = ABSOLUTE;
	private int fromYType = ABSOLUTE;
	private int toYType = ABSOLUTE;
	private float fromXDelta = 0;
	private float toXDelta = 0;
	private float fromYDelta = 0;
	private float toYDelta = 0;
	
	public EaseTranslateAnimation(float fromXDelta, float toXDelta,
								  float fromYDelta, float toYDelta){
		
		this(fromXDelta,toXDelta,fromYDelta, toYDelta, MODE_ACCELERATE);
	}
	public EaseTranslateAnimation(float fromXDelta, float toXDelta,
			  float fromYDelta, float toYDelta, int mode){
		super(fromXDelta, toXDelta, fromYDelta, toYDelta);
		this.mode = mode;
		this.fromXDelta = fromXDelta;
		this.toXDelta = toXDelta;
		this.fromYDelta = fromYDelta;
		this.toYDelta = toYDelta;		
		
		fromXType = ABSOLUTE;
		toXType = ABSOLUTE;
		fromYType = ABSOLUTE;
		toYType = ABSOLUTE;
		halfPi = Math.PI / 2;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// All four types are ABSOLUTE, so each position is its delta unchanged and the sizes are
		// not used.
		fromX = resolveSize(fromXType, fromXDelta, width, parentWidth);
		toX = resolveSize(toXType, toXDelta, width, parentWidth);
		fromY = resolveSize(fromYType, fromYDelta, height, parentHeight);
		toY = resolveSize(toYType, toYDelta, height, parentHeight);
	}	
	
	/**
	 *	Cosine ease in out curve
	 *  @param time The time value
	 *  @return The bent time value
	 */
	double easeInOutCurve(double time) 
	{	
		return -0.5 * (Math.cos (Math.PI * time) - 1);
	}
	float accelerateCurve(double time)
	{
		// Starts slow and ends at full speed: t 0.5 gives 1 - cos(pi/4), about 0.29.
		double cos = Math.cos(halfPi * time);
		return (float) (-cos + 1);
	}
	float decelerateCurve(float time)
	{
		// Starts fast and eases out: t 0.5 gives sin(pi/4), about 0.71.
		return (float) Math.sin((time * halfPi));
	}
	/**
	 *	Calculates the transformation at a given interpolatedTime
	 *	in the range ( 0.0 <= interpolatedTime <= 1.0 )
	 */
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation transformation)
	{		
		if(mode == MODE_ACCELERATE){
			interpolatedTime = accelerateCurve(interpolatedTime);
		}
		else if(mode == MODE_DECELERATE){
			
			interpolatedTime = decelerateCurve(interpolatedTime);
		}
		
		float dx = fromX;
		float dy = fromY;
		
		// Equal ends skip the multiply and keep the start value.
		if (fromX != toX)
			dx = fromX + ((toX - fromX) * interpolatedTime);
		
		if (fromY != toY)
			dy = fromY + ((toY - fromY) * interpolatedTime);
		
		// setTranslate replaces the whole matrix, so the transformation holds only this offset.
		transformation.getMatrix().setTranslate(dx, dy);
	}
}

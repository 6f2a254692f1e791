/*
 * Supplies the shared look of these screens: ARGB text colors and factory methods that each return
 * newly built top-to-bottom two-color GradientDrawables for headers, footers, popups and buttons.
 * Button factories build up to three gradients, for the normal, focused and pressed looks, and
 * pass them to buttonStates, which wraps them in one StateListDrawable. Corner radii, and one
 * stroke width, go through dips, which multiplies by the static density field, so density must be
 * assigned before any factory runs or every radius comes out as 0. Because every call allocates
 * new drawables, changing one returned drawable does not alter what other callers get.
 */
package com.swarmconnect.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.StateListDrawable;

public class UiConf {
	/**
	 * Pixels per density-independent unit, read only by dips; it starts at 0, so dips returns 0
	 * until some code assigns it.
	 */
	public static float density = 0;
	
	/**
	 * Colors are packed ARGB ints; altRowColor has alpha 0x88, roughly half opaque, so it only
	 * tints whatever lies behind a row.
	 */
	public static final int blueTextColor = 0xFF1988D7,
			greyTextColor = 0xFF666666,
			blackTextColor = 0xFF222222,
			errorTextColor = 0xFF8F1A2D,
			altRowColor = 0x88FFFFFF;
	
	
	/**
	 * Given in density-independent units and always passed through dips, so at density 1.5 it
	 * becomes a radius of 4.5 pixels.
	 */
	public static final int CORNER_RADIUS = 3;
	
	/**
	 * Only pressed and normal gradients are built; the normal one is passed as both the focused
	 * and the base drawable, so focus causes no visible change.
	 */
	public static final StateListDrawable facebookLoginButton() {
		GradientDrawable backingGradient = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xFF8BA0CC, 0xFF3C5A99});
		// The stroke width of 1 is in raw pixels, not scaled by dips, and its color is black at
		// alpha 0x88.
		backingGradient.setStroke(1, 0x88000000);
		backingGradient.setCornerRadius(dips(CORNER_RADIUS));
		
		GradientDrawable backingPressedGradient = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xFF505D79, 0xFF25375C});
		backingPressedGradient.setStroke(1, 0x88000000);
		backingPressedGradient.setCornerRadius(dips(CORNER_RADIUS));
		
		return buttonStates(backingPressedGradient, backingGradient, backingGradient);
	}

	public static final StateListDrawable blueButtonBackground() {
		GradientDrawable backingGradient = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xFF41ABF6, 0xFF1585D4});
		backingGradient.setStroke(1, 0x88000000);
		backingGradient.setCornerRadius(dips(CORNER_RADIUS));
		
		GradientDrawable backingFocusedGradient = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xFF61BBFF, 0xFF35A5E9});
		backingFocusedGradient.setStroke(1, 0x88000000);
		backingFocusedGradient.setCornerRadius(dips(CORNER_RADIUS));
		

		GradientDrawable backingPressedGradient = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xFF218BD0, 0xFF0565B4});
		backingPressedGradient.setStroke(1, 0x88000000);
		backingPressedGradient.setCornerRadius(dips(CORNER_RADIUS));
	
		return buttonStates(backingPressedGradient, backingFocusedGradient, backingGradient);
	}
	
	/**
	 * Focused is passed as null, so buttonStates adds no focused entry; the pressed look differs
	 * by a stroke in the same value as blueTextColor.
	 */
	public static final StateListDrawable coinsProviderButtonBackground() {
		GradientDrawable backingGradient = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xFF333333, 0xFF444444});
		backingGradient.setStroke(1, 0xFFBDBDBD);
		backingGradient.setCornerRadius(dips(CORNER_RADIUS));
		
		GradientDrawable backingPressedGradient = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xFF555555, 0xFF666666});
		backingPressedGradient.setStroke(1, 0xFF1988D7);
		backingPressedGradient.setCornerRadius(dips(CORNER_RADIUS));
		
		return buttonStates(backingPressedGradient, null, backingGradient);
	}
	
	
		
	/**
	 * Both gradient stops are equal, which yields a flat fill with rounded corners.
	 */
	public static final GradientDrawable contextualGreyBackground() {
		GradientDrawable backingGradient = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xFF555555, 0xFF555555});
		backingGradient.setCornerRadius(dips(CORNER_RADIUS));
		
		return backingGradient;
	}
	
	/**
	 * No corner radius is set, so corners stay square; this matches the three-argument overload
	 * with roundedCorners false.
	 */
	public static final GradientDrawable customGradient(int color1, int color2) {
		GradientDrawable grad = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {color1, color2});

		return grad;
	}
	
	public static final GradientDrawable customGradient(int color1, int color2, boolean roundedCorners) {
		GradientDrawable grad = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {color1, color2});
		
		if(roundedCorners){
			grad.setCornerRadius(dips(CORNER_RADIUS));	
		}
		
		return grad;
	}
	
	/**
	 * Converts by plain multiplication with no rounding: dips(3) at density 2 gives 6.0. Callers
	 * that need an int, such as the stroke in purchasePopupCancelButton, cast the result and so
	 * truncate it: dips(2) at density 1.25 gives 2.5, which becomes 2.
	 */
	public static final float dips(float num) {
		return density * num;
	}
	
	/**
	 * Uses the same colors as the normal look of footerButtonBackground, but with no stroke and
	 * square corners.
	 */
	public static final GradientDrawable footerBackground() {
		return new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xFFF2F2F2, 0xFFD1D1D1});
	}
	
	/**
	 * As in coinsProviderButtonBackground, focused is null, so only pressed and base entries are
	 * added.
	 */
	public static final StateListDrawable footerButtonBackground() {
		GradientDrawable backingGradient = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xFFF2F2F2, 0xFFD1D1D1});
		backingGradient.setStroke(1, 0xFFBDBDBD);
		backingGradient.setCornerRadius(dips(CORNER_RADIUS));
		
		GradientDrawable backingPressedGradient = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xFFD2D2D2, 0xFFB1B1B1});
		backingPressedGradient.setStroke(1, 0xFF999999);
		backingPressedGradient.setCornerRadius(dips(CORNER_RADIUS));
		
		return buttonStates(backingPressedGradient, null, backingGradient);
	}
	
	/**
	 * Built like blueButtonBackground, with a lighter focused gradient and a darker pressed one
	 * around the normal colors.
	 */
	public static final StateListDrawable greenButtonBackground() {
		GradientDrawable backingGradient = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xFF49C01A, 0xFF389414});
		backingGradient.setStroke(1, 0x88000000);
		backingGradient.setCornerRadius(dips(CORNER_RADIUS));
		
		GradientDrawable backingFocusedGradient = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xFF69DD3C, 0xFF51AA2E});
		backingFocusedGradient.setStroke(1, 0x88000000);
		backingFocusedGradient.setCornerRadius(dips(CORNER_RADIUS));
		

		GradientDrawable backingPressedGradient = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xFF328113, 0xFF27630F});
		backingPressedGradient.setStroke(1, 0x88000000);
		backingPressedGradient.setCornerRadius(dips(CORNER_RADIUS));
		
		return buttonStates(backingPressedGradient, backingFocusedGradient, backingGradient);
	}
	
	public static final StateListDrawable greyButtonBackground() {
		GradientDrawable backingGradient = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xFFF5F5F5, 0xFFBDBDBD});
		backingGradient.setStroke(1, 0x88000000);
		backingGradient.setCornerRadius(dips(CORNER_RADIUS));
		
		GradientDrawable backingFocusedGradient = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xFFFFFFFF, 0xFFCACACA});
		backingFocusedGradient.setStroke(1, 0x88000000);
		backingFocusedGradient.setCornerRadius(dips(CORNER_RADIUS));
		

		GradientDrawable backingPressedGradient = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xFFBBBBBB, 0xFF8E8E8E});
		backingPressedGradient.setStroke(1, 0x88000000);
		backingPressedGradient.setCornerRadius(dips(CORNER_RADIUS));
		
		return buttonStates(backingPressedGradient, backingFocusedGradient, backingGradient);
	}
	
	/**
	 * Uses the same stops as the normal look of blueButtonBackground, but with square corners and
	 * no stroke.
	 */
	public static final GradientDrawable headerBackground() {
		return new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xFF41ABF6, 0xFF1585D4});
	}
	
	/**
	 * Both stops are equal, giving a flat, rounded highlight.
	 */
	public static final GradientDrawable headerButtonPressedBackground() {
		GradientDrawable grad = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xFF2A7CB7, 0xFF2A7CB7});		
		grad.setCornerRadius(dips(CORNER_RADIUS));
		return grad;		
	}
	
	public static final GradientDrawable headerOfflineErrorBackground() {
		return new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xFFF2E012, 0xFFBD9A10});
	}
	
	public static final GradientDrawable loadingPopupBackground() {
		GradientDrawable grad = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xFF333333, 0xFF555555});	
		
		grad.setCornerRadius(dips(CORNER_RADIUS));
		
		return grad;
	}
	
	/**
	 * Uses a radius of 8 units rather than CORNER_RADIUS, so at density 2 the corners are 16
	 * pixels.
	 */
	public static final GradientDrawable messageBackground() {
		GradientDrawable grad = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xFFFFFFFF, 0xFFFFFFFF});
		grad.setCornerRadius(dips(8));
		return grad;
	}
	
	/**
	 * Unlike the other button factories, no stroke is set on any of the three states.
	 */
	public static final StateListDrawable purchasePopupBuyButton() {
		GradientDrawable bg = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xFF51BD21, 0xFF419A21});
		bg.setCornerRadius(dips(CORNER_RADIUS));
		GradientDrawable bg_focus = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xFF71DD41, 0xFF61AA41});
		bg_focus.setCornerRadius(dips(CORNER_RADIUS));
		GradientDrawable bg_pressed = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xFF319D01, 0xFF217A01});
		bg_pressed.setCornerRadius(dips(CORNER_RADIUS));
		
		return UiConf.buttonStates(bg_pressed, bg_focus, bg);
	}
	
	public static final StateListDrawable purchasePopupCancelButton() {

		GradientDrawable bg = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xFF555555, 0xFF555555});
		bg.setCornerRadius(dips(CORNER_RADIUS));
		GradientDrawable bg_focus = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xFFACEAFF, 0xFF9CDEFF});
		bg_focus.setCornerRadius(dips(CORNER_RADIUS));
		// Only the focused state gets a stroke, and its width is scaled by dips and then truncated
		// to an int.
		bg_focus.setStroke((int)dips(2), 0xFFFFFFFF);
		GradientDrawable bg_pressed = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xFF444444, 0xFF444444});
		bg_pressed.setCornerRadius(dips(CORNER_RADIUS));	
		
		return UiConf.buttonStates(bg_pressed, bg_focus, bg);
	}
	
	public static final GradientDrawable purchasePopupLightBlue() {
		return new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xFF888888, 0xFF999999});	
	}
	
	
	public static final GradientDrawable purchasePopupMedBlue() {
		return new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xFF4F7D9C, 0xFF5C92B6});	
	}
	
	/**
	 * Rounds the new drawable returned by purchasePopupMedBlue, so callers of the square version
	 * are not affected.
	 */
	public static final GradientDrawable purchasePopupMedBlueRound() {
		GradientDrawable grad = purchasePopupMedBlue();
		
		grad.setCornerRadius(dips(CORNER_RADIUS));
		
		return grad;
	}
	
	public static final StateListDrawable subHeaderButtonBackground() {
		GradientDrawable background_normal = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xFF444444, 0xFF555555});
		background_normal.setCornerRadius(dips(CORNER_RADIUS));

		GradientDrawable background_focused = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xFFACEAFF, 0xFF9CDEFF});
		background_focused.setCornerRadius(dips(CORNER_RADIUS));
		
		GradientDrawable background_pressed = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xFF444444, 0xFF444444});
		background_pressed.setCornerRadius(dips(CORNER_RADIUS));
		
		return UiConf.buttonStates(background_pressed, background_focused, background_normal);
	}
	
	
	/**
	 * Each entry lists states that must be on, and negated ids (-attr) for states that must be
	 * off; the first matching entry wins, so a view that is both pressed and focused shows the
	 * pressed look. A null argument leaves its state out entirely.
	 */
	public static final StateListDrawable buttonStates(Drawable pressed, Drawable focused, Drawable base) {
		StateListDrawable m = new StateListDrawable();

		if (pressed != null) {
			m.addState(new int [] {android.R.attr.state_pressed}, pressed);
		}
		
		if (focused != null) {
			m.addState(new int [] {-android.R.attr.state_pressed , android.R.attr.state_focused}, focused);
		}
		
		
		if (base != null) {			
			m.addState(new int [] {-android.R.attr.state_pressed , -android.R.attr.state_focused}, base);
		}
		
		// If all three arguments are null, the returned drawable has no states and draws nothing.
		return m;
	}
	

	
	

}

package com.pelvevan.islash.menu;

import android.content.Context;

import com.oblario.igp.PurchaseServiceClient;

import org.anddev.andengine.d.g.d;
import org.anddev.andengine.opengl.c.e.b;

/**
 * The shop: each of the three packs is sold by a pack button and by a power-up button, whose purchase locks
 * the shop until it has ended. A purchase runs through the game's purchase service and the market's.
 */
public class ShopScene extends d
{
	// True while a purchase is in progress: the shop's buttons take no touches
	public static boolean locked;
	// The button of the last purchase
	static TouchButtonBase lastPressed;

	// Starts a product's purchase through the game's purchase service
	class Billing
	{
		void purchase(String productId)
		{
			PurchaseServiceClient.startGameService(context, productId);
		}
	}

	final Billing billing = new Billing();
	private final Context context;

	public ShopScene(Context context)
	{
		super(0, 0, new b("shop", 480, 320));
		this.context = context;
		add(new PurchaseButtonA(this, 40, 60, new b("packA", 120, 80)));
		add(new PurchaseButtonB(this, 180, 60, new b("packB", 120, 80)));
		add(new PurchaseButtonC(this, 320, 60, new b("packC", 120, 80)));
		add(new BuyPowerupButton(this, 40, 180, new b("powerupPackA", 120, 80), 40));
		add(new BuyPowerupButtonB(this, 180, 180, new b("powerupPackB", 120, 80), 180));
		add(new BuyPowerupButtonC(this, 320, 180, new b("powerupPackC", 120, 80), 320));
	}

	private void add(TouchButtonBase button)
	{
		attachChild(button);
		registerTouchArea(button);
	}

	// Hidden, or the touch lies left of the button that lies threshold into the shop
	boolean isTouchBlocked(float touch, float threshold)
	{
		return !isShown() || touch < getX() + threshold;
	}

	// Locks the shop until the purchase has ended
	void prepareBuy()
	{
		locked = true;
	}
}

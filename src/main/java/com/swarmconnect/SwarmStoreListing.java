/*
 * Represents one priced store listing and runs its purchase flow. purchase checks connectivity,
 * then shows a confirmation dialog, whose purchase button calls submitPurchase. submitPurchase
 * sends a StorePurchaseRequest for this listing's id and reports the outcome through
 * ItemPurchaseCB. Meanwhile the user's coin count is fetched, and if it is below price the dialog
 * is switched to offer more coins instead. Result codes are the constants below, whose messages
 * are registered in SwarmConstants.errorMessages.
 */
package com.swarmconnect;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.swarmconnect.ui.AsyncImageView;
import com.swarmconnect.ui.UiConf;

import java.io.Serializable;

/** A purchasable item in the Swarm store. */
public class SwarmStoreListing implements Serializable
{
	/**
	 * Failure codes are negative and differ from the success value 1. submitPurchase checks
	 * purchaseStatus only against PURCHASE_SUCCESS, so any other value counts as a failure.
	 */
	public static final int PURCHASE_CANCELED = -1000;
	public static final int PURCHASE_FAILED_NO_COINS = -1001;
	public static final int PURCHASE_FAILED_INVALID_STORE = -1002;
	public static final int PURCHASE_FAILED_INVALID_ITEM = -1003;
	public static final int PURCHASE_FAILED_OTHER = -1004;
	public static final int PURCHASE_FAILED_NO_INTERNET = -1005;
	public static final int PURCHASE_FAILED_ALREADY_PURCHASED = -1006;
	public static final int PURCHASE_SUCCESS = 1;

	/**
	 * Runs when the class is initialised and fills the shared message table that submitPurchase
	 * reads by code. A status with no entry gets null from that lookup.
	 */
	static
	{
		SwarmConstants.errorMessages.put(PURCHASE_CANCELED, "Purchase Canceled");
		SwarmConstants.errorMessages.put(PURCHASE_FAILED_NO_COINS, "Purchase Failed: Not enough coins");
		SwarmConstants.errorMessages.put(PURCHASE_FAILED_INVALID_STORE, "Purchase Failed: Invalid Swarm store");
		SwarmConstants.errorMessages.put(PURCHASE_FAILED_INVALID_ITEM, "Purchase Failed: Invalid item");
		SwarmConstants.errorMessages.put(PURCHASE_FAILED_OTHER, "Purchase Failed");
		SwarmConstants.errorMessages.put(PURCHASE_FAILED_NO_INTERNET, "Purchase Failed: Network unavailable");
		SwarmConstants.errorMessages.put(PURCHASE_FAILED_ALREADY_PURCHASED, "Purchase Failed: You already own that item");
	}

	/** The ID of this listing. */
	public int id;
	/** The title of this listing. */
	public String title;
	/** An url to an image to show for this listing. This may be null. */
	public String imageUrl;
	/** The price of this listing, in coins. */
	public int price;
	/** The item linked to this listing. */
	public SwarmStoreItem item;
	/** The quantity of this listing. */
	public int quantity;
	/** @hide */
	public int orderId;

	public abstract static class ItemPurchaseCB
	{
		public abstract void purchaseFailed(int errorCode);
		public abstract void purchaseSuccess();
	}

	final void submitPurchase(final Context context, final ItemPurchaseCB cb)
	{
		// The loading indicator is hidden in both the response path and the failure path.
		Swarm.showLoading("Purchasing " + title);

		final StorePurchaseRequest request = new StorePurchaseRequest();
		request.listingId = id;
		request.cb = new APICall.APICallback()
		{
			public void gotAPI(APICall call)
			{
				Swarm.hideLoading();

				final StorePurchaseRequest request = (StorePurchaseRequest)call;

				// With a null callback the response is ignored entirely, including the purchase
				// notification and the error message.
				if (cb != null)
				{
					if (request.purchaseStatus == PURCHASE_SUCCESS)
					{
						Swarm.showNotification(new NotificationPurchase(SwarmStoreListing.this));
						cb.purchaseSuccess();
					}
					else
					{
						Swarm.showMessage( SwarmConstants.errorMessages.get( request.purchaseStatus ) );
						cb.purchaseFailed(request.purchaseStatus);
					}
				}
			}

			public void requestFailed()
			{
				Swarm.hideLoading();
				// A transport failure is always reported as PURCHASE_FAILED_NO_INTERNET, and the
				// message is shown even without a callback.
				Swarm.showMessage(SwarmConstants.errorMessages.get(PURCHASE_FAILED_NO_INTERNET));

				if (cb != null)
					cb.purchaseFailed(PURCHASE_FAILED_NO_INTERNET);
			}
		};
		request.run();
	}

	public void purchase(final Context context, final ItemPurchaseCB cb)
	{
		// The offline check happens before any dialog is built, so the callback receives
		// PURCHASE_FAILED_NO_INTERNET with no UI shown.
		if (!Swarm.isOnline())
		{
			if (cb != null)
				cb.purchaseFailed(PURCHASE_FAILED_NO_INTERNET);

			return;
		}

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(SwarmBaseActivity.getResource("@layout/swarm_purchase_popup", context));
		// Fires on every dialog.cancel, whether it comes from the cancel button, the Get Coins
		// button or the back key, and reports PURCHASE_CANCELED.
		dialog.setOnCancelListener( new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialogInterface)
			{
				if (cb != null)
					cb.purchaseFailed(PURCHASE_CANCELED);
			}
		} );

		TextView purchaseButton = (TextView)dialog.findViewById(SwarmBaseActivity.getResource("@id/purchase", context));
		purchaseButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The dialog is closed with dismiss rather than cancel, so the cancel listener
				// does not also report PURCHASE_CANCELED once a purchase has started.
				submitPurchase(context, cb);
				dialog.dismiss();
			}
		});

		TextView cancelButton = (TextView)dialog.findViewById(SwarmBaseActivity.getResource("@id/cancel", context));
		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				dialog.cancel();
			}
		});

		TextView titleView = (TextView)dialog.findViewById(SwarmBaseActivity.getResource("@id/title", context));
		titleView.setText(title);

		TextView desc = (TextView)dialog.findViewById(SwarmBaseActivity.getResource("@id/desc", context));
		desc.setText("Purchase for " + price + " coins");

		TextView numCoins = (TextView)dialog.findViewById(SwarmBaseActivity.getResource("@id/coins", context));
		numCoins.setText("" + price);

		// The image is requested only for a non-empty URL; otherwise the image view keeps whatever
		// the layout gives it.
		if (imageUrl != null && imageUrl.length() > 0)
		{
			AsyncImageView img = (AsyncImageView)dialog.findViewById(SwarmBaseActivity.getResource("@id/image", context));
			img.getUrl(imageUrl);
		}

		((TextView)dialog.findViewById(SwarmBaseActivity.getResource("@id/purchase", context))).setBackgroundDrawable(UiConf.purchasePopupBuyButton());
		((TextView)dialog.findViewById(SwarmBaseActivity.getResource("@id/cancel", context))).setBackgroundDrawable(UiConf.purchasePopupCancelButton());

		((LinearLayout)dialog.findViewById(SwarmBaseActivity.getResource("@id/swarm_purchase_popup", context))).setBackgroundDrawable(UiConf.loadingPopupBackground());
		((RelativeLayout)dialog.findViewById(SwarmBaseActivity.getResource("@id/popup_header", context))).setBackgroundDrawable(UiConf.customGradient(0xFF333333, 0xFF333333));
		((RelativeLayout)dialog.findViewById(SwarmBaseActivity.getResource("@id/popup_top_half", context))).setBackgroundDrawable(UiConf.customGradient(0xFF888888, 0xFFAAAAAA));
		((LinearLayout)dialog.findViewById(SwarmBaseActivity.getResource("@id/popup_bottom_half", context))).setBackgroundDrawable(UiConf.customGradient(0xFF333333, 0xFF333333));

		// If the user doesn't have enough coins, update the popup to let the user know and show them how to get more coins.
		final TextView descView = (TextView)dialog.findViewById(SwarmBaseActivity.getResource("@id/desc", context));
		// This is the same purchase button as above, so replacing its click listener below removes
		// the submitPurchase action.
		final TextView buyView = (TextView)dialog.findViewById(SwarmBaseActivity.getResource("@id/purchase", context));

		Swarm.user.getCoins(new SwarmActiveUser.GotUserCoinsCB()
		{
			@Override
			public void gotCoins(int coins)
			{
				// For example, a price of 50 with 30 coins switches the popup to Get Coins, whose
				// tap opens the coin screen and cancels the dialog, so the callback gets
				// PURCHASE_CANCELED. With exactly 50 coins the comparison is false and buying
				// stays available.
				if (coins < price)
				{
					descView.setText("You need more coins to purchase this. Tap below to get more coins!");
					buyView.setText("Get Coins");
					buyView.setOnClickListener( new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							Swarm.showGetCoins();
							dialog.cancel();
						}
					} );
				}
			}
		});

		// The dialog is shown without waiting for gotCoins, and whenever gotCoins runs it edits
		// this dialog's views in place.
		dialog.show();
	}
}

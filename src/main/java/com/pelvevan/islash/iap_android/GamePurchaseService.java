package com.pelvevan.islash.iap_android;

import android.content.Context;
import android.content.Intent;

import com.oblario.igp.PurchaseConstants;
import com.oblario.igp.PurchaseServiceClient;
import com.pelvevan.islash.GameConfig;
import com.pelvevan.islash.iphoneEngine.GameState;
import com.pelvevan.islash.menu.ShopScene;

import java.util.UUID;

/**
 * The game's purchase service (GameConfig.SERVICE_CLASS): the market's purchase service answers it, and a
 * verified redemption credits the bought pack's coins to the game's store.
 */
public class GamePurchaseService extends PurchaseServiceClient
{
	// The item the service was started for
	private String item;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (GameState.prefs == null)
			GameState.init(this);
		item = intent.getStringExtra(PurchaseConstants.KEY_ITEM_NAME);
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean connectToService()
	{
		// Without a market service to answer, the purchase ends here
		boolean connected = super.connectToService();
		if (!connected)
			stopSelf();
		return connected;
	}

	// The purchase has ended, answered or not: the shop takes touches again
	@Override
	public void onDestroy()
	{
		ShopScene.locked = false;
		super.onDestroy();
	}

	@Override
	public String grantItem(Context context, String itemData)
	{
		String pack = GameConfig.testMode ? ProductIds.pendingProduct : item;
		int coins = packCoins(pack);
		if (coins == 0)
			return "Unknown item: " + pack;
		GameState.mPrefsEditor.putInt(GameState.coinsKey, GameState.prefs.getInt(GameState.coinsKey, 0) + coins);
		GameState.NSDefaultCommit();
		return null;
	}

	// The coins each pack holds
	static int packCoins(String pack)
	{
		if (ProductIds.firstPack().equals(pack))
			return 1000;
		if (ProductIds.secondPack().equals(pack))
			return 3000;
		if (ProductIds.thirdPack().equals(pack))
			return 10000;
		return 0;
	}

	// A stable id of this install, kept with the game's state
	@Override
	public String getPlayerId()
	{
		String id = GameState.prefs.getString("playerId", null);
		if (id == null)
		{
			id = UUID.randomUUID().toString();
			GameState.mPrefsEditor.putString("playerId", id);
			GameState.NSDefaultCommit();
		}
		return id;
	}
}

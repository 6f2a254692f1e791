/*
 * Shows the store's category list and the user's coin count. refreshStore starts two separate
 * requests: StoreLoadCallback fills the store field, which the adapter reads, and
 * UserCoinsCallback writes the coin label, but only when a user is logged in.
 */
package com.swarmconnect;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.swarmconnect.ui.UiConf;

class StoreActivity extends SwarmBaseActivity {
	StoreCategoryAdapter categoryAdapter = new StoreCategoryAdapter(this);

	SwarmStore store = null;

	TextView coinsView;

	final void refreshStore() {
		showLoading();
		SwarmStore.getStore(new StoreLoadCallback(this));

		// With no logged-in user, the coin label keeps whatever text it already has.
		if (Swarm.user != null)
			Swarm.user.getCoins(new UserCoinsCallback(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentLayout(getResourceId("@layout/swarm_store"));

		coinsView = (TextView) findViewById(getResourceId("@id/coins"));

		((TextView) findViewById(getResourceId("@id/get_coins"))).setBackgroundDrawable(UiConf.greenButtonBackground());
		((TextView) findViewById(getResourceId("@id/get_coins"))).setOnClickListener(new GetCoinsClickListener(this));

		ListView catList = ((ListView) findViewById(getResourceId("@id/list")));
		catList.setAdapter(categoryAdapter);
		catList.setOnItemClickListener(new CategoryClickListener(this));

		// super.onCreate runs after the list and buttons are wired, and before setSubHeader.
		super.onCreate(savedInstanceState);

		setSubHeader(getResourceId("@drawable/swarm_store"), "Store");
	}

	@Override
	public void reload() {
		// Reload goes through runOnUi; refreshStore itself does no such check.
		runOnUi(new ReloadStoreRunnable(this));
	}
}

/*
 * Screen listing the user's items and coins. reload runs refreshInventory as a task, which shows
 * loading and fires separate inventory and coin requests; their callbacks fill items, read
 * directly by InventoryAdapter, and the coins label.
 */
package com.swarmconnect;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/** Displays the user's inventory and coin balance. */ 
class InventoryActivity extends SwarmBaseActivity
{
  InventoryAdapter adapter = new InventoryAdapter(this);
  /**
   * Null until the first inventory arrives, which the adapter treats as empty.
   */
  List<SwarmStoreItem> items = null;
  TextView coinsView;

  final void refreshInventory()
  {
    showLoading();

    Swarm.user.getInventory(new InventoryItemsCallback(this));

    Swarm.user.getCoins(new InventoryCoinsCallback(this));
  }

  public void onCreate(Bundle saved) {
    setContentLayout(getResourceId("@layout/swarm_inventory"));
    coinsView = (TextView)findViewById(getResourceId("@id/coins"));
    ListView list = (ListView)findViewById(getResourceId("@id/list"));
    list.setAdapter(adapter);
    list.setOnItemClickListener(new InventoryItemClickListener(this));
    super.onCreate(saved);
  }

  @Override
  public void reload() {
    runOnUi(new InventoryRefreshRunnable(this));
  }
}

/*
 * Runs the store screen. It shows the coin balance in coinsView and the static category's
 * listings, with a get-coins button and a purchase on tap. reload posts ReloadCategoryRunnable,
 * whose callbacks fill coinsView and inventory.
 */
package com.swarmconnect;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.swarmconnect.ui.UiConf;

class StoreCategoryActivity extends SwarmBaseActivity {
    TextView coinsView;
    StoreAdapter adapter = new StoreAdapter(this);
    /**
     * This stays null until CategoryInventoryCallback stores one, and until then StoreAdapter
     * shows every price.
     */
    SwarmUserInventory inventory;

    /**
     * The field is static and public, so it is set from outside and shared by all instances; while
     * it is null the list is empty.
     */
    public static SwarmStoreCategory category = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentLayout(getResourceId("@layout/swarm_store"));

        coinsView = (TextView)findViewById(getResourceId("@id/coins"));

        ((TextView)findViewById(getResourceId("@id/get_coins"))).setBackgroundDrawable(UiConf.greenButtonBackground());
        ((TextView)findViewById(getResourceId("@id/get_coins"))).setOnClickListener(new CategoryGetCoinsClickListener(this));

        ListView listView = (ListView)findViewById(getResourceId("@id/list"));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ListingClickListener(this));

        super.onCreate(savedInstanceState);
        setSubHeader(getResourceId("@drawable/swarm_store"), "Store");
    }

    @Override
    protected void reload() {
        post(new ReloadCategoryRunnable(this));
    }
}

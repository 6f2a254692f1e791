/*
 * Click listener for inventory rows; clicks are accepted and nothing happens.
 */
package com.swarmconnect;

import android.view.View;
import android.widget.AdapterView;

class InventoryItemClickListener
	implements AdapterView.OnItemClickListener
{
	InventoryItemClickListener(InventoryActivity activity) {
		this.activity = activity;
	}

	final InventoryActivity activity;

	public void onItemClick(AdapterView<?> av, View v, int n, long id)
	{
	}
}

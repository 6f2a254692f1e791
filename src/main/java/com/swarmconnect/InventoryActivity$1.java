/*
 * Click listener for inventory rows; clicks are accepted and nothing happens.
 */
package com.swarmconnect;

import android.view.View;
import android.widget.AdapterView;

class InventoryActivity$1
	implements AdapterView.OnItemClickListener
{
	InventoryActivity$1(InventoryActivity this$0Val) {
		this.activity = this$0Val;
	}

	final InventoryActivity activity;

	public void onItemClick(AdapterView<?> av, View v, int n, long id)
	{
	}
}

/*
 * Supplies inventory rows from the activity's items list, showing each item's name in the store
 * row layout.
 */
package com.swarmconnect;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.swarmconnect.ui.UiConf;

class InventoryAdapter
	extends BaseAdapter
{
	InventoryAdapter(InventoryActivity a)	{
		this.activity = a;
	}

	final InventoryActivity activity;

	public int getCount()
	{
		return this.activity.items == null ? 0 : this.activity.items.size();
	}

	public SwarmStoreItem getItem(int n)
	{
		return (this.activity.items == null) || (n > this.activity.items.size()) ? null : this.activity.items.get(n);
	}

	public long getItemId(int n)
	{
		// Every row reports ID 0.
		return 0L;
	}

	public View getView(int n, View v, ViewGroup vg)
	{
		// A recycled row view is reused; a new one is inflated only when none is given.
		if (v == null) v = View.inflate(this.activity.getContext(), this.activity.getResourceId("@layout/swarm_store_row"), null);

		SwarmStoreItem item = getItem(n);

		if (item != null)
		{
			// Even rows get 0x00FFFFFF, fully transparent, and odd rows 0x88FFFFFF, a partly
			// transparent white.
			v.setBackgroundColor(n % 2 == 0 ? 0x00FFFFFF : UiConf.altRowColor);

			((TextView)v.findViewById(this.activity.getResourceId("@id/name"))).setText(item.name);
		}

		return v;
	}
}

/*
 * Supplies rows for the more-games list from the owning activity's apps list, reusing recycled row
 * views. Each row gets an alternating background colour, an icon loaded asynchronously from the
 * app's URL, and the app's name and publisher.
 */
package com.swarmconnect;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.swarmconnect.ui.AsyncImageView;
import com.swarmconnect.ui.UiConf;

class MoreGamesAdapter extends BaseAdapter
{
	final MoreGamesActivity owner;

	MoreGamesAdapter(MoreGamesActivity owner)
	{
		this.owner = owner;
	}

	public int getCount()
	{
		return owner.apps == null ? 0 : owner.apps.size();
	}

	public SwarmApplication getItem(int i)
	{
		return (owner.apps == null || i < 0 || i > owner.apps.size()) ? null : owner.apps.get(i);
	}

	public long getItemId(int i)
	{
		return 0;
	}

	public View getView(int i, View convertView, ViewGroup parent)
	{
		// Recycled rows are reused, so every field set below must be set again for each position.
		View row = convertView;

		if (row == null)
			row = View.inflate(owner.getContext(), owner.getResourceId("@layout/swarm_app_row"), null);

		SwarmApplication app = getItem(i);
		if (app != null)
		{
			// Even rows are white with zero alpha, so fully transparent; odd rows take the
			// configured alternate colour. Row 0 is clear and row 1 uses altRowColor.
			row.setBackgroundColor(i % 2 == 0 ? 0x00FFFFFF : UiConf.altRowColor);

			((AsyncImageView)row.findViewById(owner.getResourceId("@id/pic"))).init(owner.mainActivity);
			((AsyncImageView)row.findViewById(owner.getResourceId("@id/pic"))).getUrl(app.iconUrl);
			((TextView)row.findViewById(owner.getResourceId("@id/name"))).setText(app.name);
			((TextView)row.findViewById(owner.getResourceId("@id/publisher"))).setText(app.publisherName);
		}

		return row;
	}
}

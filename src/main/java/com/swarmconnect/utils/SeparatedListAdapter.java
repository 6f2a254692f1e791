/*
 * Merges child adapters into one list where each non-empty section shows a header row followed by
 * its child's rows. Sections keep insertion order, and headers keeps the same titles so it can
 * render the header rows. Each position lookup walks the sections in order, skips empty ones and
 * subtracts each section's size, which is its child count plus one, until the position falls
 * inside a section.
 */
package com.swarmconnect.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

public class SeparatedListAdapter extends BaseAdapter {
	public static final int TYPE_SECTION_HEADER = 0;

	public final Map<String, BaseAdapter> sections = new LinkedHashMap<String, BaseAdapter>();
	public final ArrayAdapter<String> headers;

	public SeparatedListAdapter(final Context context, int textViewResourceId) {
		headers = new ArrayAdapter<String>(context, textViewResourceId);
	}

	public void addSection(String section, final BaseAdapter adapter) {
		headers.add(section);
		sections.put(section, adapter);

		notifyDataSetChanged();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public int getCount() {
		int total = 0;

		for(final Adapter adapter : sections.values()) {
			// An empty section adds nothing, not even a header; sections of 3 and 0 rows give a
			// count of 4.
			if(adapter.getCount() != 0)
				total += adapter.getCount() + 1;
		}

		return total;
	}

	@Override
	public Object getItem(int position) {
		for(final String section : sections.keySet()) {
			final Adapter adapter = sections.get(section);

			if(adapter.getCount() != 0) {
				final int size = adapter.getCount() + 1;

				// With sections A of 2 rows and B of 3, position 3 minus A's size of 3 leaves 0,
				// so B's title is returned.
				if(position == 0)
					return section;

				if(position < size)
					return adapter.getItem(position - 1);

				position -= size;
			}
		}

		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Child types start at 1 because 0 is reserved for headers, and each section's types are
		// shifted by the type counts of the sections before it.
		int type = 1;

		for(final String section : sections.keySet()) {
			final Adapter adapter = sections.get(section);

			if(adapter.getCount() != 0) {
				final int size = adapter.getCount() + 1;

				if(position == 0)
					return TYPE_SECTION_HEADER;

				if(position < size)
					return type + adapter.getItemViewType(position - 1);

				position -= size;
			}
			// Every section advances the type offset, empty or not, so a section's types stay
			// the same as others fill or empty, and stay below getViewTypeCount.
			type += adapter.getViewTypeCount();
		}

		return -1;
	}

	public int getSectionForPosition(final int position) {
		if(position >= 0) {
			int section = 0;
			int totalLength = 0;

			for(final String key : sections.keySet()) {
				final Adapter adapter = sections.get(key);

				if(adapter.getCount() != 0) {
					totalLength += 1 + adapter.getCount();

					// A negative difference means the position lies inside this section's rows,
					// its header included.
					if(position - totalLength < 0)
						return section;
				}

				// Empty sections still count towards the section index
				section++;
			}

			return section;
		}

		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int section = 0;

		for(final String sectionRow : sections.keySet()) {
			final Adapter adapter = sections.get(sectionRow);

			if(adapter.getCount() > 0) {
				final int size = adapter.getCount() + 1;

				// The header index counts empty sections too, matching headers, which holds one
				// title for each added section.
				if(position == 0)
					return headers.getView(section, convertView, parent);

				if(position < size)
					return adapter.getView(position - 1, convertView, parent);

				position -= size;
			}

			section++;
		}

		return null;
	}

	@Override
	public int getViewTypeCount() {
		// Starts at 1 for the header type, then adds every section's count, empty or not, so it
		// matches the offsets in getItemViewType.
		int total = 1;

		for(final Adapter adapter : sections.values())
			total += adapter.getViewTypeCount();

		return total;
	}

	@Override
	public boolean isEnabled(int position) {
		// Header rows are disabled, which is why areAllItemsEnabled returns false.
		return getItemViewType(position) != TYPE_SECTION_HEADER;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

		// Children are notified as well; addSection and removeSection both reach this after
		// changing the map.
		for(final BaseAdapter adapter : sections.values())
			adapter.notifyDataSetChanged();
	}

	public void removeSection(final String section) {
		headers.remove(section);
		sections.remove(section);

		notifyDataSetChanged();
	}
}

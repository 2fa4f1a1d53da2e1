/*
 * setNetworks rebuilds one flat row list from a fresh network list, with shared networks under
 * their title first and the rest after, then notifies the list. getView renders a network's SSID
 * or a grey title row. Titles are Integer string ids in the same list, so isSection tells the rows
 * apart by type and getItem returns null for titles.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvobex.wifi.R;

/**
 * Rows are section titles (string ids) and networks: the shared ones first, then the others.
 */
public class NetworkAdapter extends BaseAdapter {
	private final List<Object> rows = new ArrayList<>();

	public void setNetworks(List<WifiNetwork> networks) {
		rows.clear();
		addSection(networks, R.string.section_shared, true);
		addSection(networks, R.string.section_other, false);
		notifyDataSetChanged();
	}

	private void addSection(List<WifiNetwork> networks, int title, boolean shared) {
		int start = rows.size();
		for (WifiNetwork network : networks) {
			if ((network.getShareType() == ShareType.SHARED) == shared) {
				rows.add(network);
			}
		}
		// A title is inserted at the section's start only if the section got rows. Example: 2
		// shared and 3 other give 7 rows; with none shared, the result is the other title plus 3
		// rows.
		if (rows.size() > start) {
			rows.add(start, title);
		}
	}

	public boolean isSection(int position) {
		// Positions outside the list are not sections, so getItem passes them on to rows.get.
		return position >= 0 && position < rows.size() && !(rows.get(position) instanceof WifiNetwork);
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return isSection(position) ? null : rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Both row kinds use the platform's simple_list_item_1 text row.
		TextView view = (TextView) LayoutInflater.from(parent.getContext())
				.inflate(android.R.layout.simple_list_item_1, parent, false);
		Object row = rows.get(position);
		if (row instanceof WifiNetwork) {
			view.setText(((WifiNetwork) row).getSsid());
		} else {
			// Title rows hold an Integer string id, which setText(int) resolves as a resource.
			view.setText((Integer) row);
			view.setBackgroundColor(0xFFDDDDDD);
		}
		return view;
	}
}

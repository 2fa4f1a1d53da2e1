/*
 * Item click handler that fetches the clicked row's WifiNetwork from the adapter and hands it to
 * the activity's onNetworkSelected.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import net.telvobex.wifi.app.activity.FreeWiFiActivity;

public class NetworkItemClickListener implements AdapterView.OnItemClickListener {
	final FreeWiFiActivity activity;

	public NetworkItemClickListener(FreeWiFiActivity freeWiFiActivity) {
		this.activity = freeWiFiActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		// The click is ignored when index - 1 is a section, or when index is 3 and the
		// controller's network list is null or empty. For example, index 5 with an empty list
		// still passes if position 4 is not a section.
		if (!FreeWiFiActivity.getNetworkAdapter(this.activity).isSection(index - 1)
				&& (((FreeWiFiActivity.getWifiController(this.activity).getNetworks() != null) && (FreeWiFiActivity.getWifiController(this.activity).getNetworks().size() != 0))
				|| (index != 3))) {
			WifiNetwork network = (WifiNetwork) parent.getAdapter().getItem(index);
			// A null item is ignored.
			if (network != null)
				FreeWiFiActivity.onNetworkSelected(this.activity, network);
		}
	}
}

/*
 * Shows the connected view for WifiHelper's current network, which is null when no scan result has
 * the connected BSSID.
 */
package unnamed;

import net.telvobex.wifi.app.widget.ApHeader;

public class ConnectedState implements StateHandler {

	@Override
	public void apply(ApHeader header) {
		ApHeader.triggerShowConnected(header, ApHeader.getWifiManager(header).getCurrentNetwork());
	}
}

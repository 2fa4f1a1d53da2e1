/*
 * Shows the connecting view for WifiHelper's current network, null when no scan result matches.
 */
package unnamed;

import net.telvobex.wifi.app.widget.ApHeader;

public class ConnectingState implements StateHandler {

	@Override
	public void apply(ApHeader header) {
		ApHeader.triggerShowConnecting(header, ApHeader.getWifiManager(header).getCurrentNetwork());
	}
}

/*
 * Runnable that calls finishRefreshing on the list view of the activity held by the
 * WifiScanCallback that created it.
 */
package unnamed;

import net.telvobex.wifi.app.activity.FreeWiFiActivity;

class DelayedRefreshRunnable implements Runnable {
	final WifiScanCallback owner;

	DelayedRefreshRunnable(WifiScanCallback wifiScanCallback) {
		this.owner = wifiScanCallback;
	}

	@Override
	public void run() {
		FreeWiFiActivity.getListView(this.owner.activity).finishRefreshing();
	}
}

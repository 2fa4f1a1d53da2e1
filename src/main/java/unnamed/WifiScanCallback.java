/*
 * Scan callback for the activity. A refresh starts a scan with this object as the callback. When
 * the scan starts, it stops a running controller, flags the scan as started, and ends the list's
 * refresh two seconds later.
 */
package unnamed;

import net.telvobex.wifi.app.activity.FreeWiFiActivity;

public class WifiScanCallback implements ScanCallback {
    final FreeWiFiActivity activity;

    public WifiScanCallback(FreeWiFiActivity freeWiFiActivity) {
        this.activity = freeWiFiActivity;
    }

    @Override
    public void onRefresh() {
        FreeWiFiActivity.getWifiController(this.activity).startScan(this);
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onScanStart() {
        if (FreeWiFiActivity.getWifiController(this.activity).isRunning())
            FreeWiFiActivity.getWifiController(this.activity).stop();
        FreeWiFiActivity.setScanStarted(this.activity, true);
        // The 2000 ms delay runs on the activity's main handler. Neither onLoadMore nor onScanStop
        // does anything, so this delayed call is what ends the refresh here.
        FreeWiFiActivity.getMainHandler(this.activity).postDelayed(new DelayedRefreshRunnable(this), 2000L);
    }

    @Override
    public void onScanStop() {
    }
}

/*
 * Click handler that asks the activity's list view to start a refresh, but only while the
 * activity's wifi controller reports that it is running.
 */
package unnamed;

import android.view.View;

import net.telvobex.wifi.app.activity.FreeWiFiActivity;

public class ConnectButtonClickListener implements View.OnClickListener {
    final FreeWiFiActivity activity;

    public ConnectButtonClickListener(FreeWiFiActivity freeWiFiActivity) {
        this.activity = freeWiFiActivity;
    }

    @Override
    public void onClick(View view) {
        // Clicks made while the controller is not running do nothing.
        if (FreeWiFiActivity.getWifiController(this.activity).isRunning())
            FreeWiFiActivity.getListView(this.activity).startRefresh();
    }
}

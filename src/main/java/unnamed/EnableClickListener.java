/*
 * Click handler that turns the activity's wifi controller on by calling setEnabled(true) on every
 * click, without checking its current state.
 */
package unnamed;

import android.view.View;

import net.telvobex.wifi.app.activity.FreeWiFiActivity;

public class EnableClickListener implements View.OnClickListener {
  final FreeWiFiActivity activity;

  public EnableClickListener(FreeWiFiActivity freeWiFiActivity) {
    this.activity = freeWiFiActivity;
  }

  @Override
  public void onClick(View view) {
    FreeWiFiActivity.getWifiController(this.activity).setEnabled(true);
  }
}

/*
 * Adapts the activity to the ActivityTask refresh hook, so each refresh request reloads the held
 * FreeWiFiActivity.
 */
package unnamed;

import net.telvobex.wifi.app.activity.FreeWiFiActivity;

public class ActivityCallback extends ActivityTask {
  final FreeWiFiActivity activity;

  public ActivityCallback(FreeWiFiActivity freeWiFiActivity) {
    this.activity = freeWiFiActivity;
  }

  @Override
  public void refresh() {
    this.activity.reload();
  }
}

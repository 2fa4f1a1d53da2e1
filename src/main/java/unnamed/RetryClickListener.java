/*
 * Retry button handler that reloads the activity at once. Two seconds later, on the activity's
 * main handler, it runs a RetryRunnable that queues a fresh request.
 */
package unnamed;

import android.view.View;

import net.telvobex.wifi.app.activity.FreeWiFiActivity;

public class RetryClickListener implements View.OnClickListener {
  final FreeWiFiActivity activity;

  public RetryClickListener(FreeWiFiActivity freeWiFiActivity) {
    this.activity = freeWiFiActivity;
  }

  @Override
  public void onClick(View view) {
    this.activity.reload();
    FreeWiFiActivity.getMainHandler(this.activity).postDelayed(new RetryRunnable(this), 2000L);
  }
}

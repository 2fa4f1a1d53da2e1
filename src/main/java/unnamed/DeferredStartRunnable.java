/*
 * Runnable that stops the activity's wifi controller if it is running, then marks the activity as
 * ready.
 */
package unnamed;

import net.telvobex.wifi.app.activity.FreeWiFiActivity;

public class DeferredStartRunnable implements Runnable {
    final FreeWiFiActivity activity;

    public DeferredStartRunnable(FreeWiFiActivity freeWiFiActivity) {
        this.activity = freeWiFiActivity;
    }

    @Override
    public void run() {
        if (FreeWiFiActivity.getWifiController(this.activity).isRunning())
            FreeWiFiActivity.getWifiController(this.activity).stop();
        // The ready flag is set whether or not a stop was needed.
        FreeWiFiActivity.setReady(this.activity, true);
    }
}

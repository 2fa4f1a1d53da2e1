/*
 * Controller listener that relays test progress to the activity's test panel. Each status change
 * sets one test's finished flag by its index, and completion tells the panel the whole run is
 * complete.
 */
package unnamed;

import net.telvobex.wifi.app.activity.FreeWiFiActivity;

public class TestFinishListener implements ControllerListener {
    final FreeWiFiActivity activity;

    public TestFinishListener(FreeWiFiActivity freeWiFiActivity) {
        this.activity = freeWiFiActivity;
    }

    @Override
    public void onComplete() {
        this.activity.getTestPanel().complete();
    }

    @Override
    public void onStatusChanged(int index, boolean finished) {
        this.activity.getTestPanel().setTestFinish(index, finished);
    }
}

/*
 * Receives Wi-Fi broadcasts for FreeWiFiActivity and passes them to the activity's main handler or
 * to its reload. A supplicant change carries its new state into a posted runnable, and every other
 * action reloads the screen. The one exception is scan results, which reload only when the
 * activity reports a scan it started itself.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;

import net.telvobex.wifi.app.activity.FreeWiFiActivity;

/**
 * The screen's Wi-Fi receiver: supplicant changes go to the header; Wi-Fi and network changes,
 * and the results of a scan the screen started, reload it.
 */
public class WifiReceiver extends BroadcastReceiver {
	final FreeWiFiActivity activity;

	public WifiReceiver(FreeWiFiActivity freeWiFiActivity) {
		this.activity = freeWiFiActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
			SupplicantState state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
			// Posting to the main handler puts the header update in a later turn of the main
			// looper, which is why tests idle after each broadcast.
			FreeWiFiActivity.getMainHandler(activity).post(new SupplicantStateRunnable(this, state));
		} else if (!WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)
				|| FreeWiFiActivity.isScanStarted(activity)) {
			// Any action other than scan results reloads at once; scan results reload only while
			// isScanStarted holds.
			activity.reload();
		}
	}

	public void connect(WifiNetwork network) {
		// Connecting is always posted as well, so it runs after the current main-thread work
		// rather than inside the caller.
		FreeWiFiActivity.getMainHandler(activity).post(new NetworkConnectRunnable(this, network));
	}
}

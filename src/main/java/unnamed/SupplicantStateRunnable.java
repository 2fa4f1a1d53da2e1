/*
 * Runnable built by WifiReceiver with a supplicant state. When run, it forwards that state
 * unchanged to the activity's updateSupplicantState.
 */
package unnamed;

import android.net.wifi.SupplicantState;

import net.telvobex.wifi.app.activity.FreeWiFiActivity;

class SupplicantStateRunnable implements Runnable {
	final WifiReceiver owner;
	private final SupplicantState state;

	SupplicantStateRunnable(WifiReceiver owner, SupplicantState state) {
		this.owner = owner;
		this.state = state;
	}

	@Override
	public void run() {
		FreeWiFiActivity.updateSupplicantState(owner.activity, state);
	}
}

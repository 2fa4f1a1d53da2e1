/*
 * StateHandler for a timed-out connect: it gives the header the INVALID supplicant state and then
 * calls complete.
 */
package unnamed;

import android.net.wifi.SupplicantState;

import net.telvobex.wifi.app.widget.ApHeader;

public class ConnectTimeoutState implements StateHandler {

	@Override
	public void apply(ApHeader header) {
		// A connect that timed out reads like a failed one.
		header.setConnectingState(SupplicantState.INVALID);
		header.complete();
	}
}

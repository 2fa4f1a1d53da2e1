/*
 * LoginHelper calls exactly one of these per button click: onConnecting after a successful connect
 * call, or onFailed for every other outcome.
 */
package unnamed;

import net.telvobex.wifi.app.widget.ApHeader;

/**
 * A login's outcome: while the network connects the share waits for the check to pass; a
 * cancelled or refused login shows as a connect that timed out.
 */
public class LoginCallback {
	final ApHeader header;

	public LoginCallback(ApHeader apHeader) {
		this.header = apHeader;
	}

	public void onConnecting(WifiNetwork network) {
		ApHeader.setShareRequested(header, true);
		ApHeader.triggerShowConnecting(header, network);
	}

	public void onFailed() {
		header.setWiFiState(WifiState.ConnectTimeout);
	}
}

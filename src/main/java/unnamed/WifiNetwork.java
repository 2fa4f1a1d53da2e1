/*
 * Holds one scanned access point: its name, its BSSID, whether it is the current link, the
 * server's share state and a password that can be set after construction. The share type and the
 * held flag are worked out from the state number on each call, so they never go out of step with
 * it.
 */
package unnamed;

/**
 * One access point from a scan, with the share server's data for it. States from the server: 0
 * shared, 1 held, 3 sharing disabled; any other value means not shared.
 */
public class WifiNetwork {
	private final String ssid;
	private final String bssid;
	private final boolean connected;
	private final int state;
	private String password;

	public WifiNetwork(String ssid, String bssid, boolean connected, int state, String password) {
		this.ssid = ssid;
		this.bssid = bssid;
		this.connected = connected;
		this.state = state;
		this.password = password;
	}

	/**
	 * The name as the system reports it; getStatusText turns it into what a user reads.
	 */
	public static String getStatusText(String status) {
		// Removes every double quote, not only the outer pair: "\"Home\"" gives Home, and a quote
		// inside a name is removed as well.
		return status.replace("\"", "");
	}

	public String getStatus() {
		return ssid;
	}

	public String getSsid() {
		return ssid;
	}

	public String getBssid() {
		return bssid;
	}

	public boolean isConnected() {
		return connected;
	}

	public int getState() {
		return state;
	}

	public ShareType getShareType() {
		// Only state 0 counts as shared; a held network (1) and a disabled share (3) both read as
		// NONE.
		return state == 0 ? ShareType.SHARED : ShareType.NONE;
	}

	public boolean isHolded() {
		return state == 1;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}

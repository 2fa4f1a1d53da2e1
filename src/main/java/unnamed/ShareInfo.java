/*
 * fromNetwork copies a network's name, BSSID and password and marks it not yet shared. queryAccess
 * sends those three as form fields, and ShareCallback clears enabled once the server takes the
 * share.
 */
package unnamed;

/**
 * One share for the server. ssid holds the network's BSSID, which is what the header matches it
 * by; enabled means the network is not shared yet.
 */
public class ShareInfo {
	public String name;
	public String ssid;
	public String password;
	public boolean enabled;

	public static ShareInfo fromNetwork(WifiNetwork network) {
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.name = network.getSsid();
		shareInfo.ssid = network.getBssid();
		shareInfo.password = network.getPassword();
		shareInfo.enabled = true;
		return shareInfo;
	}
}

/*
 * Five phases of a Wi-Fi link, from a disabled radio to a lost connection.
 */
package unnamed;

public enum WifiLinkState {
	Disabled, Enabled, Connecting, Connected, Disconnected
}

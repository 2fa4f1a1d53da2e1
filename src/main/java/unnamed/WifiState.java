/*
 * Six connection states, which add idle and a connect that timed out.
 */
package unnamed;

public enum WifiState {
	Idle, Disabled, Disconnected, Connecting, Connected, ConnectTimeout
}

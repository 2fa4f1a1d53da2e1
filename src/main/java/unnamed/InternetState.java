/*
 * Names the check's outcomes: checking, access, no internet and a login needed.
 */
package unnamed;

public enum InternetState {
	CHECKING, ACCESS, NOINTERNET, NEEDLOGIN
}

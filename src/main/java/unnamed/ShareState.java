/*
 * Lists the share states a network can be shown in.
 */
package unnamed;

public enum ShareState {
	DEFAULT, SHARED, HOLDED, DISABLED
}

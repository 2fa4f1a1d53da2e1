/*
 * NetworkAdapter sorts networks by whether getShareType is SHARED; NONE goes to the other section.
 */
package unnamed;

public enum ShareType {
	SHARED, NONE
}

/*
 * WifiHelper's check calls onStatusChanged with the result code and true, then onComplete.
 */
package unnamed;

public interface ControllerListener {

	void onComplete();

	void onStatusChanged(int index, boolean finished);
}

/*
 * WifiHelper.startScan calls onScanStart right after asking the radio to scan.
 */
package unnamed;

/**
 * Both the list's refresh listener and the Wi-Fi scan's callback.
 */
public interface ScanCallback {

	void onRefresh();

	void onLoadMore();

	void onScanStart();

	void onScanStop();
}

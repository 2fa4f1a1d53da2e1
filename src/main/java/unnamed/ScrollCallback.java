/*
 * Called with the list when its header scrolls.
 */
package unnamed;

import net.telvobex.wifi.app.view.RefreshListView;

public interface ScrollCallback {

	void onHeaderScroll(RefreshListView view);
}

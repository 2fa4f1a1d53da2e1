/*
 * Runs once: on the first global layout it copies the header content's measured height into the
 * list as the pull threshold. It then removes itself from the header's observer, so later layouts
 * keep that value.
 */
package unnamed;

import android.view.ViewTreeObserver;

import net.telvobex.wifi.app.view.RefreshListView;

/**
 * Takes the pull threshold from the header content's height on the first layout.
 */
public class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final RefreshListView listView;

	public HeaderLayoutListener(RefreshListView refreshListView) {
		this.listView = refreshListView;
	}

	@Override
	public void onGlobalLayout() {
		RefreshListView.setHeaderHeight(listView, RefreshListView.getHeaderContent(listView).getHeight());
		listView.getHeaderView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}
}

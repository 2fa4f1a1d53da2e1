/*
 * Overrides init to pass a new ApHeader in place of the header it is given, so getHeaderView
 * returns the ApHeader that FreeWiFiActivity's cast needs.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import net.telvobex.wifi.app.view.RefreshListView;
import net.telvobex.wifi.app.view.ListViewHeader;
import net.telvobex.wifi.app.widget.ApHeader;

/**
 * The network list: a RefreshListView whose header is the current access point's ApHeader.
 */
public class ApListView extends RefreshListView {

	public ApListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void init(Context context, ListViewHeader header) {
		super.init(context, new ApHeader(context));
	}
}

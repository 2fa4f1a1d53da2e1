/*
 * AppContext.queryAccess calls onResult on the main thread, so the header can be touched here. An
 * accepted share is stored in ShareController with enabled cleared, and check index 0 is reported
 * as finished.
 */
package unnamed;

import android.view.View;

import net.telvobex.wifi.app.widget.ApHeader;

/**
 * The server's answer to a share: a taken share is held as shared and the header's share state
 * refreshed (the server answered, so the network reaches the internet); otherwise the share
 * button shows again.
 */
public class ShareCallback {
	final ApHeader header;

	public ShareCallback(ApHeader apHeader) {
		this.header = apHeader;
	}

	public void onResult(ShareInfo shareInfo, boolean accepted) {
		if (accepted) {
			shareInfo.enabled = false;
			ShareController.getInstance().setShareInfo(shareInfo);
			header.setTestFinish(0, true);
		} else {
			ApHeader.getShareButton(header).setVisibility(View.VISIBLE);
		}
	}
}

/*
 * Routes a tap on the header's share button to ApHeader.triggerRequestShare.
 */
package unnamed;

import android.view.View;

import net.telvobex.wifi.app.widget.ApHeader;

public class ShareButtonListener implements View.OnClickListener {
	final ApHeader header;

	public ShareButtonListener(ApHeader apHeader) {
		this.header = apHeader;
	}

	@Override
	public void onClick(View view) {
		ApHeader.triggerRequestShare(header);
	}
}

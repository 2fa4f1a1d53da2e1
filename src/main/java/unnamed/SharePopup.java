/*
 * Title and message are applied in show rather than at creation, so apName must be assigned before
 * show; a null apName leaves the title empty.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import net.telvobex.wifi.R;

/**
 * Tells, for the network named apName, how its password can be shared.
 */
public class SharePopup extends AlertDialog {
	public String apName;

	private SharePopup(Context context) {
		super(context);
	}

	public static SharePopup getInstance(Context context) {
		return new SharePopup(context);
	}

	@Override
	public void show() {
		setTitle(apName);
		setMessage(getContext().getString(R.string.share_popup));
		super.show();
	}
}

/*
 * The caller sets the fields, and show reads them to build the message and set the title.
 * statusText must be non-null, because its length bounds the colour span; statusDetail starts
 * empty, so a missing detail leaves a trailing line break.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

/**
 * Shows the header's status: the network as title, the status in its colour, then the detail.
 */
public class StatusPopup extends AlertDialog {
	public String statusTitle;
	public String statusText;
	public String statusDetail = "";
	public int statusColor;

	private StatusPopup(Context context) {
		super(context);
	}

	public static StatusPopup getInstance(Context context) {
		return new StatusPopup(context);
	}

	@Override
	public void show() {
		SpannableString message = new SpannableString(statusText + "\n" + statusDetail);
		message.setSpan(new ForegroundColorSpan(statusColor), 0, statusText.length(), 0);
		setTitle(statusTitle);
		setMessage(message);
		super.show();
	}
}

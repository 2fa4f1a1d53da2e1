/*
 * Each getInstance call makes a new helper. login shows a dialog with a password field and keeps
 * the network for the click. Both buttons return to onClick, which needs setCallback to have been
 * called first. On OK, a non-empty password is stored on the network and passed to
 * WifiHelper.connect; every other outcome reports failure.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import net.telvobex.wifi.R;

/**
 * Asks the user for a network's password, then connects with it.
 */
public class LoginHelper implements DialogInterface.OnClickListener {
	private final Context context;
	private LoginCallback callback;
	private AlertDialog dialog;
	private EditText passwordView;
	private WifiNetwork network;

	private LoginHelper(Context context) {
		this.context = context;
	}

	public static LoginHelper getInstance(Context context) {
		return new LoginHelper(context);
	}

	public void setCallback(LoginCallback loginCallback) {
		callback = loginCallback;
	}

	public boolean isRunning() {
		return dialog != null && dialog.isShowing();
	}

	public void login(WifiNetwork wifiNetwork) {
		network = wifiNetwork;
		passwordView = new EditText(context);
		passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordView.setHint(R.string.password);
		dialog = new AlertDialog.Builder(context).setTitle(wifiNetwork.getSsid()).setView(passwordView)
				.setPositiveButton(android.R.string.ok, this)
				.setNegativeButton(android.R.string.cancel, this).show();
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		String password = passwordView.getText().toString();
		// Examples: OK with an empty field gives onFailed; Cancel after typing gives onFailed; OK
		// with a password but addNetwork returning -1 also gives onFailed.
		if (which == DialogInterface.BUTTON_POSITIVE && !TextUtils.isEmpty(password)) {
			// Set before connect, because connect reads the password from the network and
			// remembers it by BSSID.
			network.setPassword(password);
			if (WifiHelper.getInstance().connect(network)) {
				callback.onConnecting(network);
				return;
			}
		}
		callback.onFailed();
	}
}

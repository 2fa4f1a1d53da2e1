/*
 * Picks the first screen: with an active connection it goes straight to FreeWiFiActivity, and
 * otherwise it shows the mobile data dialog first. Every way the dialog closes ends in onDismiss,
 * which launches the Wi-Fi screen and finishes this activity so that Back does not return to it.
 */
package net.telvobex.wifi.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import net.telvobex.wifi.R;

import unnamed.MobileDataDialogListener;

/**
 * The launcher: with no connection it first offers mobile data, then opens the Wi-Fi screen.
 */
public class MainActivity extends Activity implements DialogInterface.OnDismissListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			// onDismiss ignores its argument, so passing null reuses the launch path; the return
			// keeps the dialog from being built.
			onDismiss(null);
			return;
		}
		MobileDataDialogListener listener = new MobileDataDialogListener(this);
		new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(R.string.mobile_data)
				.setPositiveButton(android.R.string.ok, listener)
				.setNegativeButton(android.R.string.cancel, listener)
				.setOnDismissListener(this).show();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		startActivity(new Intent(this, FreeWiFiActivity.class));
		finish();
	}
}

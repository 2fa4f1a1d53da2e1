/*
 * Handles the buttons of a mobile data dialog. The negative button shows a reminder to check the
 * network. The positive button enables mobile data unless the SIM state is absent, and a toast
 * reports the outcome either way.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import net.telvobex.wifi.app.activity.MainActivity;

public class MobileDataDialogListener implements DialogInterface.OnClickListener {
  final MainActivity activity;

  public MobileDataDialogListener(MainActivity mainActivity) {
    this.activity = mainActivity;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {
    // Any other button, such as the neutral one, returns without showing a toast or dismissing the
    // dialog.
    switch (which) {
      default:
        return;
      // The dialog is dismissed without changing mobile data.
      case DialogInterface.BUTTON_NEGATIVE:
      	Toast.makeText(this.activity, "Please check the network", Toast.LENGTH_SHORT).show();
      	dialogInterface.dismiss();
        return;
      // The dialog is dismissed before the SIM check.
      case DialogInterface.BUTTON_POSITIVE:
      	dialogInterface.dismiss();
      	// With no SIM, mobile data is never enabled.
      	if (TelephonyManager.SIM_STATE_ABSENT == ((TelephonyManager) this.activity.getSystemService(Context.TELEPHONY_SERVICE)).getSimState()) {
      		Toast.makeText(this.activity, "Please check if SIM card inserted", Toast.LENGTH_LONG).show();
      		return;
      	}
      	// Reached only when the telephony service reports a SIM state other than absent.
      	MobileDataUtil.setMobileDataEnabled(this.activity, true);
      	Toast.makeText(this.activity, "Enabling moblie data network", Toast.LENGTH_LONG).show();
      }
  }
}

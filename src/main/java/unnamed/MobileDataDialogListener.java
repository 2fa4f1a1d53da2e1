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
    switch (which) {
      // Buttons other than positive and negative do nothing and leave the dialog open.
      default:
        return;
      // -2 is BUTTON_NEGATIVE: the dialog is dismissed without changing mobile data.
      case -2:
      	Toast.makeText(this.activity, "Please check the network", Toast.LENGTH_SHORT).show();
      	dialogInterface.dismiss();
        return;
      // -1 is BUTTON_POSITIVE. The dialog is dismissed before the SIM check.
      case -1:
      	dialogInterface.dismiss();
      	// A value of 1 is SIM_STATE_ABSENT, so with no SIM mobile data is never enabled.
      	if (1 == ((TelephonyManager) this.activity.getSystemService(Context.TELEPHONY_SERVICE)).getSimState()) {
      		Toast.makeText(this.activity, "Please check if SIM card inserted", Toast.LENGTH_LONG).show();
      		return;
      	}
      	MobileDataUtil.setMobileDataEnabled(this.activity, true);
      	Toast.makeText(this.activity, "Enabling moblie data network", Toast.LENGTH_LONG).show();
      }
  }
}

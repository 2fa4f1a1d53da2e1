/*
 * Turns mobile data on or off through TelephonyManager.setDataEnabled on the given context's
 * telephony service.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

public class MobileDataUtil {

	public static void setMobileDataEnabled(Context context, boolean enabled) {
		((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(enabled);
	}
}

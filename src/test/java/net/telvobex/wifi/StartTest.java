/*
 * Tests how MainActivity starts. With an active network it starts the Wi-Fi screen and finishes.
 * With none it first shows a dialog offering mobile data. OK turns data on when a SIM is present
 * and only warns when none is; cancel warns and still moves on. answerOffer clears the active
 * network, builds the activity, presses one button and checks that the dialog closed.
 */
package net.telvobex.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import net.telvobex.wifi.app.activity.FreeWiFiActivity;
import net.telvobex.wifi.app.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private static TelephonyManager telephony() {
		return (TelephonyManager) Device.context().getSystemService(Context.TELEPHONY_SERVICE);
	}

	private static void assertOpensWifiScreen(MainActivity activity) {
		assertEquals(FreeWiFiActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// MainActivity finishes itself after starting the Wi-Fi screen, so it does not stay behind
		// it.
		assertTrue(activity.isFinishing());
	}

	/** With no connection MainActivity offers mobile data; the button is clicked. */
	private static MainActivity answerOffer(int button) {
		ConnectivityManager connectivity = (ConnectivityManager) Device.context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Setting the active network info to null is the no-connection case. The first test sets
		// nothing and relies on the default shadow already having an active network.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		Device.idle(0);
		assertFalse(dialog.isShowing());
		return activity;
	}

	@Test
	public void withAConnectionMainActivityOpensTheWifiScreen() {
		assertOpensWifiScreen(Robolectric.buildActivity(MainActivity.class).setup().get());
	}

	@Test
	public void okWithASimEnablesMobileData() {
		MainActivity activity = answerOffer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(telephony().isDataEnabled());
		// The toast text is compared character for character with what the app shows.
		assertEquals("Enabling moblie data network", ShadowToast.getTextOfLatestToast());
		assertOpensWifiScreen(activity);
	}

	@Test
	public void okWithoutASimOnlyWarns() {
		// An absent SIM turns OK into a warning only, and mobile data stays off.
		shadowOf(telephony()).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		answerOffer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(telephony().isDataEnabled());
		assertEquals("Please check if SIM card inserted", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancelWarnsAndCloses() {
		MainActivity activity = answerOffer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(telephony().isDataEnabled());
		assertEquals("Please check the network", ShadowToast.getTextOfLatestToast());
		assertOpensWifiScreen(activity);
	}
}

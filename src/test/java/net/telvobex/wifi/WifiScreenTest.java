/*
 * Tests the main Wi-Fi screen against Robolectric's device state: the grouping of the list,
 * refresh, turning the radio on, taps on rows, and the header following the link, the supplicant
 * and the internet check. Most tests fix the scan and the link, start the screen, then change the
 * link through Device.link. That call broadcasts and idles, so the header text can be read right
 * after. Every test has its own BSSID prefix, so shares stored by one test never match another
 * test's scan.
 */
package net.telvobex.wifi;

import static android.net.NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL;
import static android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import net.telvobex.wifi.app.activity.FreeWiFiActivity;

@RunWith(RobolectricTestRunner.class)
public class WifiScreenTest {

	private static String text(FreeWiFiActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void startShowsNetworksInSectionsSharedFirst() throws Exception {
		// Only Cafe is shared, so it sits in the first section and the others keep their scan
		// order under Other networks.
		Device.share("20:00:00:00:00:02", "cafe-pass");
		Device.scan("Home", "20:00:00:00:00:01", "Cafe", "20:00:00:00:00:02", "Lab", "20:00:00:00:00:03");
		FreeWiFiActivity activity = Device.start();
		List<String> expected = List.of("Shared networks", "Cafe", "Other networks", "Home", "Lab");
		// The sections depend on the server's answer from another thread, so the rows are polled
		// until they match.
		Device.waitFor(() -> Device.rows(activity).equals(expected));
		assertEquals(View.GONE, activity.findViewById(R.id.empty_panel).getVisibility());
	}

	@Test
	public void refreshButtonScansWhileTheCheckRunsAndResultsReload() throws Exception {
		String home = "21:00:00:00:00:01";
		Device.scan("Home", home);
		Device.link(home, NetworkInfo.State.CONNECTED, NET_CAPABILITY_VALIDATED);
		FreeWiFiActivity activity = Device.start();
		// The broadcast is sent without idling, and runOneTask runs only its delivery, which
		// catches the controller while its check is still running.
		Device.context().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
		shadowOf(activity.getMainLooper()).runOneTask();
		assertTrue(FreeWiFiActivity.getWifiController(activity).isRunning());

		Device.scan("Home", home, "Garden", "21:00:00:00:00:02");
		// The refresh button stops the running check before scanning, and the header shows loading
		// at once.
		activity.findViewById(R.id.headerRightIcon).performClick();
		assertFalse(FreeWiFiActivity.getWifiController(activity).isRunning());
		assertEquals("Loading…", text(activity, R.id.listview_header_hint_textview));
		Device.idle(0);
		// idle(0) delivers the new scan results. No share matches these BSSIDs, so there is only
		// the Other networks section.
		assertEquals(List.of("Other networks", "Home", "Garden"), Device.rows(activity));
	}

	@Test
	public void enableWifiTurnsTheRadioOn() throws Exception {
		Device.scan();
		// The radio is turned off before the screen starts, which shows the empty panel with its
		// enable button.
		Device.wifi().setWifiEnabled(false);
		FreeWiFiActivity activity = Device.start();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_panel).getVisibility());
		View enable = activity.findViewById(R.id.enable_wifi);
		assertEquals(View.VISIBLE, enable.getVisibility());
		enable.performClick();
		assertTrue(Device.wifi().isWifiEnabled());
	}

	@Test
	public void tappingANetworkConnectsOrOpensTheDialog() throws Exception {
		String home = "22:00:00:00:00:01";
		Device.scan("Home", home, "Cafe", "22:00:00:00:00:02");
		Device.link(home, NetworkInfo.State.CONNECTED, NET_CAPABILITY_VALIDATED);
		FreeWiFiActivity activity = Device.start();
		ListView list = FreeWiFiActivity.getListView(activity);
		// Rows: 0 the header, 1 "Other networks", 2 Home, 3 Cafe.
		list.performItemClick(null, 3, 3);
		// The tap on row 3 (Cafe, neither linked nor shared) configures that network at once with
		// its SSID in quotes. The header then names it as connecting, with the authenticating
		// status.
		Device.idle(0);
		assertEquals("\"Cafe\"", Device.wifi().getConfiguredNetworks().get(0).SSID);
		assertEquals("Connecting Cafe", text(activity, R.id.ap_name));
		assertEquals("Authenticating…", text(activity, R.id.ap_connect_status));

		// Tapping the linked Home opens a dialog instead, and its positive button smooth-scrolls
		// the list back to position 0.
		list.performItemClick(null, 2, 2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(0, shadowOf(list).getSmoothScrolledPosition());

		// Taps on the section row (1) and the pull header (0) do nothing: no new dialog opens and
		// no second network is configured.
		list.performItemClick(null, 1, 1);
		list.performItemClick(null, 0, 0);
		Device.idle(0);
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(1, Device.wifi().getConfiguredNetworks().size());
	}

	@Test
	public void headerFollowsTheLinkAndTheSupplicant() throws Exception {
		String home = "23:00:00:00:00:01";
		Device.scan("Home", home);
		FreeWiFiActivity activity = Device.start();
		Device.link(home, NetworkInfo.State.CONNECTING);
		assertEquals("Connecting Home", text(activity, R.id.ap_name));

		Intent supplicant = new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		// The same intent is reused, and putExtra overwrites the state. INVALID reads as a failed
		// connection, while COMPLETED only returns the status to authenticating until the link
		// itself reports connected.
		Device.broadcast(supplicant.putExtra(WifiManager.EXTRA_NEW_STATE, (Parcelable) SupplicantState.INVALID));
		assertEquals("Connection failed", text(activity, R.id.ap_connect_status));
		Device.broadcast(supplicant.putExtra(WifiManager.EXTRA_NEW_STATE, (Parcelable) SupplicantState.COMPLETED));
		assertEquals("Authenticating…", text(activity, R.id.ap_connect_status));

		// Connected with no capabilities is still enough for the name line and for showing the
		// status area.
		Device.link(home, NetworkInfo.State.CONNECTED);
		assertEquals("Connected Home", text(activity, R.id.ap_name));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.viewWifiStatus).getVisibility());

		Device.wifi().setWifiEnabled(false);
		// With the radio off, the Wi-Fi state broadcast clears the name line to an empty string.
		Device.broadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
		assertEquals("", text(activity, R.id.ap_name));
	}

	@Test
	public void internetCheckSetsTheStatusOnceConnected() throws Exception {
		String home = "24:00:00:00:00:01";
		Device.scan("Home", home);
		FreeWiFiActivity activity = Device.start();
		Device.link(home, NetworkInfo.State.CONNECTED, NET_CAPABILITY_VALIDATED);
		// A validated link reads "Connected ", with a trailing space. The loading mark is hidden
		// and the share button appears because Home has no share.
		assertEquals("Connected ", text(activity, R.id.ap_connect_status));
		assertEquals(View.GONE, activity.findViewById(R.id.ap_loading).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.share_title).getVisibility());

		// A captive portal capability reads as needing a login, and a connected link with no
		// capabilities reads as unable to browse.
		Device.link(home, NetworkInfo.State.CONNECTED, NET_CAPABILITY_CAPTIVE_PORTAL);
		assertEquals("Need login", text(activity, R.id.ap_connect_status));
		Device.link(home, NetworkInfo.State.CONNECTED);
		assertEquals("Cannot browse", text(activity, R.id.ap_connect_status));
	}
}

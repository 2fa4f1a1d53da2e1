/*
 * Tests the sharing flows through the screen and the share server: retry, the password prompt on
 * share, a cancelled prompt, and the popups behind the status area. Each test sets up its shares,
 * scan and link before Device.start or before the click it checks, because the screen reads them
 * only when it loads. Every test uses its own BSSID prefix, so shares stored by one test never
 * match another test's scan. Server answers arrive on other threads, so results that depend on
 * them are checked through Device.waitFor.
 */
package net.telvobex.wifi;

import static android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import net.telvobex.wifi.app.activity.FreeWiFiActivity;
import stubs.ShareServer;
import unnamed.SharePopup;
import unnamed.StatusPopup;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Test
	public void retryReloadsThenAsksTheServerAgain() throws Exception {
		Device.scan();
		FreeWiFiActivity activity = Device.start();
		// With an empty scan the empty panel, which holds the retry button, is visible.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_panel).getVisibility());

		Device.share("60:00:00:00:00:01", "cafe-pass");
		Device.scan("Cafe", "60:00:00:00:00:01");
		activity.findViewById(R.id.retry).performClick();
		// Cafe is listed right after the click, before the server has answered: the rows come from
		// the scan straight away, and the share data follows later.
		assertTrue(Device.rows(activity).contains("Cafe"));
		// The 2000 ms idle lets the delayed server request go out, and waitFor then polls until
		// its answer puts Cafe under Shared networks.
		Device.idle(2000);
		Device.waitFor(() -> Device.rows(activity).equals(List.of("Shared networks", "Cafe")));
	}

	/** Share with no password known: the app asks for it, reconnects, and shares once checked. */
	@Test
	public void shareAsksForThePasswordThenSharesIt() throws Exception {
		String office = "61:00:00:00:00:01";
		Device.scan("Office", office);
		Device.link(office, NetworkInfo.State.CONNECTED, NET_CAPABILITY_VALIDATED);
		FreeWiFiActivity activity = Device.start();
		View shareButton = activity.findViewById(R.id.share_title);
		// The share button shows because the connected, validated network has no share on the
		// server.
		assertEquals(View.VISIBLE, shareButton.getVisibility());

		shareButton.performClick();
		// The login dialog's custom view is the password field, which is filled in before pressing
		// OK.
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(login).getView()).setText("office-pass");
		login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Device.idle(0);
		// The stored key is wrapped in quotes, as WifiConfiguration expects for a text passphrase.
		assertEquals("\"office-pass\"", Device.wifi().getConfiguredNetworks().get(0).preSharedKey);

		// This second link plays the reconnect completing. Its broadcast triggers the check that
		// leads to the share.
		Device.link(office, NetworkInfo.State.CONNECTED, NET_CAPABILITY_VALIDATED);
		Device.waitFor(() -> shareButton.getVisibility() == View.GONE
				&& ShareServer.shares().containsKey(office));
		// The share is stored under the BSSID, and its form holds the password in plain text.
		assertTrue(ShareServer.shares().get(office).contains("password=office-pass"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.view_share).getVisibility());
	}

	@Test
	public void cancelledLoginShowsAFailedConnect() throws Exception {
		String office = "62:00:00:00:00:01";
		Device.scan("Office", office);
		Device.link(office, NetworkInfo.State.CONNECTED, NET_CAPABILITY_VALIDATED);
		FreeWiFiActivity activity = Device.start();
		activity.findViewById(R.id.share_title).performClick();
		// Pressing cancel on the password prompt leaves the header reporting a failed connect.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Device.idle(0);
		assertEquals("Connection failed", ((TextView) activity.findViewById(R.id.ap_connect_status)).getText().toString());
	}

	@Test
	public void statusAreaOpensTheSharePopupThenTheStatusPopup() throws Exception {
		String lobby = "63:00:00:00:00:01";
		Device.scan("Lobby", lobby);
		// The link is left connecting and carries no capabilities.
		Device.link(lobby, NetworkInfo.State.CONNECTING);
		FreeWiFiActivity activity = Device.start();
		View status = activity.findViewById(R.id.viewWifiStatus);
		// While the link is connecting, tapping the status area opens the SharePopup for that
		// network.
		status.performClick();
		SharePopup sharePopup = (SharePopup) ShadowDialog.getLatestDialog();
		assertTrue(sharePopup.isShowing());
		assertEquals("Lobby", sharePopup.apName);

		// Once the link is connected and validated, the same tap opens the StatusPopup instead.
		// Its text keeps the trailing space that the header's "Connected " status also has.
		Device.link(lobby, NetworkInfo.State.CONNECTED, NET_CAPABILITY_VALIDATED);
		status.performClick();
		StatusPopup statusPopup = (StatusPopup) ShadowDialog.getLatestDialog();
		assertTrue(statusPopup.isShowing());
		assertEquals("Connected Lobby", statusPopup.statusTitle);
		assertEquals("Connected ", statusPopup.statusText);
	}
}

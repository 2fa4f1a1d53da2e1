/*
 * Tests arrange the device through these helpers before building the screen, because the activity
 * reads Wi-Fi and connectivity state as it starts. scan and link write into the shadowed system
 * services, and link then announces the change by broadcast. broadcast and idle drain the paused
 * main looper so that posted work runs. waitFor covers answers that arrive from the share server's
 * threads. start, rows and share tie the screen and the server together, and both start and share
 * bring the server up if it is not yet running.
 */
package net.telvobex.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import net.telvobex.wifi.app.activity.FreeWiFiActivity;
import net.telvobex.wifi.app.widget.ApHeader;
import stubs.ShareServer;
import unnamed.InternetState;
import unnamed.NetworkAdapter;

/**
 * Plays the device for the tests through Robolectric's shadows, and starts the share server
 * stand-in.
 */
final class Device {

	static Context context() {
		// Every helper gets its system services from this one application context.
		return RuntimeEnvironment.getApplication();
	}

	static WifiManager wifi() {
		return (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
	}

	/** Scan results, as SSID and BSSID pairs. */
	static void scan(String... ssidsAndBssids) {
		List<ScanResult> results = new ArrayList<>();
		// Arguments are read in pairs, so an odd count throws at i + 1. For example, scan("Home",
		// "10:00:00:00:00:01") gives one result, and scan() gives an empty list.
		for (int i = 0; i < ssidsAndBssids.length; i += 2) {
			ScanResult result = new ScanResult();
			result.SSID = ssidsAndBssids[i];
			result.BSSID = ssidsAndBssids[i + 1];
			results.add(result);
		}
		// The new list replaces any earlier scan results as a whole.
		shadowOf(wifi()).setScanResults(results);
	}

	/** The Wi-Fi link to bssid, the active network's capabilities, then the device's broadcast. */
	static void link(String bssid, NetworkInfo.State state, int... capabilities) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setBSSID(bssid);
		shadowOf(wifi()).setConnectionInfo(info);
		ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The Wi-Fi network info is created with subtype 0, marked available, and given the state
		// passed in. The same object then serves as both the Wi-Fi entry and the active network.
		NetworkInfo network = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network);
		shadowOf(connectivity).setActiveNetworkInfo(network);
		NetworkCapabilities networkCapabilities = ShadowNetworkCapabilities.newInstance();
		for (int capability : capabilities) {
			shadowOf(networkCapabilities).addCapability(capability);
		}
		// With no capabilities given, the active network is left unvalidated; the tests use this
		// for "Cannot browse".
		shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), networkCapabilities);
		// The broadcast comes last, after every piece of state is set, so the receiver reloads
		// against the new link.
		broadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
	}

	static void broadcast(Intent intent) {
		context().sendBroadcast(intent);
		// idle(0) runs only what is already due on the main looper, such as the broadcast delivery
		// and anything it posts, without moving the clock.
		idle(0);
	}

	static void idle(long millis) {
		// This advances Robolectric's paused clock by the given milliseconds and runs every task
		// that falls due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until the condition holds: server answers come from other threads. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Waiting is capped at 5 seconds of real time. The loop checks every 10 ms and idles the
		// looper each time, so main-thread callbacks posted by server threads get to run.
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
			idle(0);
		}
	}

	/** The Wi-Fi screen as MainActivity opens it, after its first frame and deferred start. */
	static FreeWiFiActivity start() throws IOException {
		// The server is started before the activity so that the activity's first requests have
		// something to reach; later calls do nothing.
		ShareServer.start(ShareServer.PORT);
		// A new process starts with no check result.
		ApHeader.testResult = InternetState.CHECKING;
		FreeWiFiActivity activity = Robolectric.buildActivity(FreeWiFiActivity.class).setup().get();
		idle(700);
		return activity;
	}

	/** What the list's rows read, sections included. */
	static List<String> rows(FreeWiFiActivity activity) {
		NetworkAdapter adapter = FreeWiFiActivity.getNetworkAdapter(activity);
		List<String> rows = new ArrayList<>();
		// Each row is built fresh by the adapter with no recycled view and cast to TextView, so a
		// row whose view is not a TextView would throw.
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(((TextView) adapter.getView(i, null, FreeWiFiActivity.getListView(activity))).getText().toString());
		}
		return rows;
	}

	/** A share stored on the server as another user's phone would send it. */
	static void share(String bssid, String password) throws IOException {
		ShareServer.start(ShareServer.PORT);
		HttpURLConnection connection = (HttpURLConnection) new URL(
				"http://127.0.0.1:" + ShareServer.PORT + "/share").openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			// The BSSID goes into the ssid field because the server keys shares by that field. The
			// BSSID is URL-encoded for its colons, but the password is sent as it is, so it must
			// hold no & or %.
			out.write(("ssid=" + URLEncoder.encode(bssid, "UTF-8") + "&password=" + password + "&state=0").getBytes());
		}
		// Reading the response code waits for the server's answer, so the share is stored by the
		// time this returns; a 400 answer fails the test.
		assertEquals(200, connection.getResponseCode());
	}
}

/*
 * Wraps WifiManager and ConnectivityManager behind a singleton that is rebuilt whenever
 * AppContext's context changes. getNetworks merges the latest scan results with the share server's
 * data and the passwords this helper connected with, all keyed by BSSID. The internet check is a
 * runnable posted to the main looper: start replaces any pending run, isRunning stays true until
 * it fires, and the result goes to the listener given to start.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's view of the Wi-Fi radio, and the controller that runs the internet check.
 */
public class WifiHelper {
	private static WifiHelper instance;

	private final Context context;
	private final WifiManager wifiManager;
	private final ConnectivityManager connectivityManager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** Passwords used to connect, by BSSID. */
	private final Map<String, String> passwords = new HashMap<>();
	/** The share server's data, by BSSID; replaced whole by each request. */
	private volatile Map<String, Uri> shares = new HashMap<>();
	private ControllerListener listener;

	/**
	 * The listener is cleared before the callbacks, so isRunning is already false inside them and
	 * a listener can call start again.
	 */
	private final Runnable check = new Runnable() {
		@Override
		public void run() {
			ControllerListener done = listener;
			listener = null;
			done.onStatusChanged(checkInternet(), true);
			done.onComplete();
		}
	};

	private WifiHelper(Context context) {
		this.context = context;
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static synchronized WifiHelper getInstance() {
		// A different context builds a fresh helper, which starts with empty passwords and shares.
		if (instance == null || instance.context != AppContext.getContext()) {
			instance = new WifiHelper(AppContext.getContext());
		}
		return instance;
	}

	public boolean isEnabled() {
		return wifiManager.isWifiEnabled();
	}

	public void setEnabled(boolean enabled) {
		wifiManager.setWifiEnabled(enabled);
	}

	public List<WifiNetwork> getNetworks() {
		List<WifiNetwork> networks = new ArrayList<>();
		// When there is no link this can be null; equals(null) is then false, so no network is
		// marked connected.
		String current = wifiManager.getConnectionInfo().getBSSID();
		for (ScanResult result : wifiManager.getScanResults()) {
			Uri share = shares.get(result.BSSID);
			// A password this helper connected with wins over the share's. Example: connecting
			// with abc while the share says xyz yields abc.
			String password = share == null ? null : share.getQueryParameter("password");
			// State is -1 for a network with no share; parseInt throws NumberFormatException when
			// a share's state is missing or not a number.
			networks.add(new WifiNetwork(result.SSID, result.BSSID, result.BSSID.equals(current),
					share == null ? -1 : Integer.parseInt(share.getQueryParameter("state")),
					passwords.getOrDefault(result.BSSID, password)));
		}
		return networks;
	}

	public WifiNetwork getCurrentNetwork() {
		// Rebuilds the whole network list on each call and returns the first network marked
		// connected, or null.
		for (WifiNetwork network : getNetworks()) {
			if (network.isConnected()) {
				return network;
			}
		}
		return null;
	}

	/**
	 * Called from the request thread; the volatile reference swap means readers see either the
	 * whole old map or the whole new one.
	 */
	void setShares(Map<String, Uri> shares) {
		this.shares = shares;
	}

	public WifiLinkState getLinkState() {
		if (!isEnabled()) {
			return WifiLinkState.Disabled;
		}
		NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A null NetworkInfo is treated as UNKNOWN; UNKNOWN and any other unlisted state, such as
		// SUSPENDED, map to Enabled.
		switch (info == null ? NetworkInfo.State.UNKNOWN : info.getState()) {
		case CONNECTED:
			return WifiLinkState.Connected;
		case CONNECTING:
			return WifiLinkState.Connecting;
		case DISCONNECTED:
			return WifiLinkState.Disconnected;
		default:
			return WifiLinkState.Enabled;
		}
	}

	public void disconnect() {
		wifiManager.disconnect();
	}

	/**
	 * Connects with the network's password, or as an open network when it has none.
	 */
	public boolean connect(WifiNetwork network) {
		WifiConfiguration config = new WifiConfiguration();
		// WifiConfiguration takes a quoted string as a plain-text SSID, and a quoted preSharedKey
		// as an ASCII passphrase.
		config.SSID = "\"" + network.getSsid() + "\"";
		if (TextUtils.isEmpty(network.getPassword())) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else {
			config.preSharedKey = "\"" + network.getPassword() + "\"";
			// Remembered only for a non-empty password, and before addNetwork, so the password
			// stays even if the connect call fails.
			passwords.put(network.getBssid(), network.getPassword());
		}
		int id = wifiManager.addNetwork(config);
		// addNetwork returns -1 on failure and && then skips enableNetwork; passing true asks the
		// radio to connect to this network and disable the others.
		return id != -1 && wifiManager.enableNetwork(id, true);
	}

	public void startScan(ScanCallback callback) {
		wifiManager.startScan();
		// Fires as soon as the scan is requested, not when results arrive; results come later
		// through the scan results broadcast.
		callback.onScanStart();
	}

	/**
	 * Runs the internet check; the listener hears the result code, then completion.
	 */
	public void start(ControllerListener controllerListener) {
		stop();
		listener = controllerListener;
		// Posted rather than run directly, so the check runs on a later main-loop turn and stop
		// can still cancel it.
		handler.post(check);
	}

	public boolean isRunning() {
		return listener != null;
	}

	public void stop() {
		handler.removeCallbacks(check);
		listener = null;
	}

	/**
	 * 0 access, 1 no internet, 2 a captive portal asks for a login.
	 */
	private int checkInternet() {
		NetworkCapabilities capabilities = connectivityManager
				.getNetworkCapabilities(connectivityManager.getActiveNetwork());
		// No active network, or no capabilities for it, reports 1.
		if (capabilities == null) {
			return 1;
		}
		// Captive portal is tested before validated, so a network with the portal capability
		// reports 2 whatever its validation state.
		if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL)) {
			return 2;
		}
		return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) ? 0 : 1;
	}
}

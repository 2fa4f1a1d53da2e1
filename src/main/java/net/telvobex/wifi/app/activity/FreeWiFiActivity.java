/*
 * Builds the Wi-Fi screen and wires the title bar's refresh icon, the list, the empty panel and
 * the enable and retry buttons to listener objects. Those listeners call back into the activity
 * through its static accessors. Start is deferred: the first pre-draw posts the start runnable on
 * the main handler. A receiver, registered in onCreate and unregistered in onDestroy, follows
 * Wi-Fi state, network, scan and supplicant broadcasts. A request queue fetches the share list in
 * the background. reload repaints the list, header, empty panel and enable button from WifiHelper
 * only after setReady has turned ready on.
 */
package net.telvobex.wifi.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentFilter;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.List;

import net.telvobex.wifi.R;
import net.telvobex.wifi.app.view.RefreshListView;
import net.telvobex.wifi.app.widget.ApHeader;
import net.telvobex.wifi.app.widget.ViewHeader;

import unnamed.ActivityCallback;
import unnamed.ConnectButtonClickListener;
import unnamed.DeferredStartRunnable;
import unnamed.EnableClickListener;
import unnamed.NetworkAdapter;
import unnamed.NetworkItemClickListener;
import unnamed.RequestBuilder;
import unnamed.RequestQueue;
import unnamed.RetryClickListener;
import unnamed.ScrollToTopDialogClickListener;
import unnamed.StartOnPreDrawListener;
import unnamed.TestFinishListener;
import unnamed.WifiHelper;
import unnamed.WifiLinkState;
import unnamed.WifiNetwork;
import unnamed.WifiReceiver;
import unnamed.WifiScanCallback;

/**
 * The Wi-Fi screen: the title bar, the network list with the current access point as its
 * header, and a panel for an empty list. Nothing loads until 600 ms after the first frame.
 */
public class FreeWiFiActivity extends Activity {
	/**
	 * Bound to the main looper, so runnables posted here by the listener classes run on the UI
	 * thread; the pre-draw listener uses it for the delayed start.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private WifiHelper wifiController;
	private RefreshListView listView;
	private NetworkAdapter networkAdapter;
	private RequestQueue requestQueue;
	private Runnable startRunnable;
	private ViewTreeObserver.OnPreDrawListener preDrawListener;
	private WifiReceiver receiver;
	private View emptyPanel;
	private View enableButton;
	/**
	 * Gates reload: until setReady sets it true, every reload call returns without touching the
	 * views or starting the check.
	 */
	private boolean ready;
	/**
	 * Stored and read only through the static accessors below; no method of this class reads it.
	 */
	private boolean scanStarted;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free_wifi);
		wifiController = WifiHelper.getInstance();

		ViewHeader viewHeader = findViewById(R.id.view_header);
		viewHeader.setTitle(R.string.app_name);
		viewHeader.setRightIcon(R.drawable.ic_refresh);
		viewHeader.getRightIcon().setOnClickListener(new ConnectButtonClickListener(this));

		networkAdapter = new NetworkAdapter();
		listView = findViewById(R.id.list_view);
		listView.setAdapter(networkAdapter);
		listView.setOnItemClickListener(new NetworkItemClickListener(this));
		listView.setListViewListener(new WifiScanCallback(this));
		// getTestPanel casts the list's header view to ApHeader, so the list must already carry
		// that header when it is given the WifiHelper here.
		getTestPanel().setWiFiManager(wifiController);

		emptyPanel = findViewById(R.id.empty_panel);
		enableButton = findViewById(R.id.enable_wifi);
		enableButton.setOnClickListener(new EnableClickListener(this));
		findViewById(R.id.retry).setOnClickListener(new RetryClickListener(this));

		startRunnable = new DeferredStartRunnable(this);
		preDrawListener = new StartOnPreDrawListener(this);
		// The listener sits on the decor view's tree observer so that it fires just before the
		// window's first frame, then removes itself.
		getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(preDrawListener);

		receiver = new WifiReceiver(this);
		IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		// The four actions cover the radio switching on or off, link changes, finished scans and
		// supplicant steps during a connect.
		registerReceiver(receiver, filter);

		// The list request runs on a worker thread, and ActivityCallback's refresh runs on the
		// main thread after it finishes, even if the fetch failed.
		requestQueue = new RequestQueue(new ActivityCallback(this));
		requestQueue.add(new RequestBuilder().build());
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * These static accessors let the listener classes in the other package reach private fields;
	 * each one only returns or sets the field.
	 */
	public static WifiHelper getWifiController(FreeWiFiActivity activity) {
		return activity.wifiController;
	}

	public static RefreshListView getListView(FreeWiFiActivity activity) {
		return activity.listView;
	}

	public static NetworkAdapter getNetworkAdapter(FreeWiFiActivity activity) {
		return activity.networkAdapter;
	}

	public static Handler getMainHandler(FreeWiFiActivity activity) {
		return activity.mainHandler;
	}

	public static RequestQueue getRequestQueue(FreeWiFiActivity activity) {
		return activity.requestQueue;
	}

	public static Runnable getStartRunnable(FreeWiFiActivity activity) {
		return activity.startRunnable;
	}

	public static ViewTreeObserver.OnPreDrawListener getPreDrawListener(FreeWiFiActivity activity) {
		return activity.preDrawListener;
	}

	/**
	 * Setting the flag triggers reload at once, so setReady(true) paints straight from the current
	 * scan results, while setReady(false) makes that reload return.
	 */
	public static void setReady(FreeWiFiActivity activity, boolean ready) {
		activity.ready = ready;
		activity.reload();
	}

	public static void setScanStarted(FreeWiFiActivity activity, boolean scanStarted) {
		activity.scanStarted = scanStarted;
	}

	public static boolean isScanStarted(FreeWiFiActivity activity) {
		return activity.scanStarted;
	}

	/**
	 * The connected network opens a dialog whose OK scrolls to the top; another one is connected.
	 */
	public static void onNetworkSelected(FreeWiFiActivity activity, WifiNetwork network) {
		if (network.isConnected()) {
			new AlertDialog.Builder(activity).setTitle(network.getSsid())
					.setMessage(R.string.already_connected)
					.setPositiveButton(android.R.string.ok, new ScrollToTopDialogClickListener(activity))
					.show();
		} else {
			// Any network that is not the current link is handed to the receiver's connect.
			activity.receiver.connect(network);
		}
	}

	public static void handleNetwork(FreeWiFiActivity activity, WifiNetwork network) {
		// The header shows the connecting view before the connect is issued; scrolling to position
		// 0 then brings the header into view.
		ApHeader.triggerShowConnecting(activity.getTestPanel(), network);
		activity.wifiController.connect(network);
		activity.listView.smoothScrollToPosition(0);
	}

	public static void updateSupplicantState(FreeWiFiActivity activity, SupplicantState state) {
		activity.getTestPanel().setConnectingState(state);
	}

	/**
	 * Throws ClassCastException unless the list's header view is an ApHeader.
	 */
	public ApHeader getTestPanel() {
		return (ApHeader) listView.getHeaderView();
	}

	/**
	 * Shows the networks and the link, and runs the internet check once connected.
	 */
	public void reload() {
		if (!ready) {
			return;
		}
		// A fresh list is built on every call from the latest scan results, merged with share data
		// and any remembered passwords.
		List<WifiNetwork> networks = wifiController.getNetworks();
		networkAdapter.setNetworks(networks);
		ApHeader header = getTestPanel();
		header.setCurrentState();
		header.onCountChanged(networks.size());
		// Example: Wi-Fi off with no scan results shows both the empty panel and the enable
		// button; Wi-Fi on with three networks hides both.
		emptyPanel.setVisibility(networks.isEmpty() ? View.VISIBLE : View.GONE);
		enableButton.setVisibility(wifiController.isEnabled() ? View.GONE : View.VISIBLE);
		// The isRunning test keeps repeated reloads from restarting a check that is still pending;
		// start itself would cancel the pending one first.
		if (wifiController.getLinkState() == WifiLinkState.Connected && !wifiController.isRunning()) {
			wifiController.start(new TestFinishListener(this));
		}
	}
}

/*
 * Drives the connection banner at the top of a Wi-Fi list: the current access point's name, a
 * status line, a loading indicator and a share area. Link states go through the static
 * wifiStateMap to a WifiState, and setWiFiState hands that to the StateHandler registered for its
 * ordinal. Internet test results reach setTestFinish, which stores them in the static testResult
 * and then derives the static shareState through computeShareState and applyShareState; both
 * statics are shared by every instance. The views exist only once initView has run, and the static
 * trigger and accessor methods open private members to other classes.
 */
package net.telvobex.wifi.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import net.telvobex.wifi.R;
import net.telvobex.wifi.app.view.ListViewHeader;

import unnamed.AppContext;
import unnamed.ConnectTimeoutState;
import unnamed.ConnectedState;
import unnamed.ConnectingState;
import unnamed.DisabledState;
import unnamed.DisconnectedState;
import unnamed.InternetState;
import unnamed.LoginCallback;
import unnamed.LoginHelper;
import unnamed.ShareButtonListener;
import unnamed.ShareCallback;
import unnamed.ShareController;
import unnamed.ShareInfo;
import unnamed.ShareState;
import unnamed.ShareType;
import unnamed.SharePopup;
import unnamed.StateHandler;
import unnamed.StatusPopup;
import unnamed.WifiHelper;
import unnamed.WifiLinkState;
import unnamed.WifiNetwork;
import unnamed.WifiState;

public class ApHeader extends
		ListViewHeader implements
		View.OnClickListener {

	/**
	 * Maps link states to view states. Enabled and Disconnected both map to Disconnected.
	 */
	private static final HashMap<WifiLinkState, WifiState> wifiStateMap;

	private WifiState wifiState = WifiState.Idle;
	private WifiHelper wifiManager;
	private View shareView;
	private View statusView;
	private ViewGroup apView;
	private TextView apNameView;
	private View loadingIndicator;
	private TextView statusTextView;
	public static InternetState testResult;
	public static ShareState shareState;
	private SparseArray<StateHandler> stateHandlers;
	private Button shareButton;
	private StatusPopup statusPopup;
	private SharePopup sharePopup;
	private LoginHelper loginHelper;
	/**
	 * Set when a share has been asked for but not yet sent; applyShareState sends it in the
	 * DEFAULT state, and connection failures clear it.
	 */
	private boolean shareRequested;

	public ApHeader(Context context) {
		super(context);
		shareRequested = false;
	}

	public static WifiHelper getWifiManager(ApHeader apHeader) {
		return apHeader.wifiManager;
	}

	public static Button getShareButton(ApHeader apHeader) {
		return apHeader.shareButton;
	}

	public static void setShareRequested(ApHeader apHeader, boolean shareRequested) {
		apHeader.shareRequested = shareRequested;
	}

	@Override
	public void initView(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		super.initView(context);

		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		apView = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.ap_listview_header, null);
		addView(apView, lp);
		statusView = apView.findViewById(R.id.viewWifiStatus);
		statusView.setOnClickListener(this);
		apNameView = apView.findViewById(R.id.ap_name);
		statusTextView = apView.findViewById(R.id.ap_connect_status);
		loadingIndicator = apView.findViewById(R.id.ap_loading);
		shareView = apView.findViewById(R.id.view_share);
		// The share area starts hidden; applyShareState decides when to show it.
		shareView.setVisibility(View.GONE);

		shareButton = apView.findViewById(R.id.share_title);
		shareButton.setOnClickListener(new ShareButtonListener(this));

		initStateHandlers();
		statusPopup = StatusPopup.getInstance(getContext());
		sharePopup = SharePopup.getInstance(getContext());

		// Ends with the access point area hidden until showConnecting or showConnected makes it
		// visible.
		resetView();
	}
	
	public static void triggerRequestShare(
			ApHeader apHeader) {
		apHeader.requestShare();
	}

	private void requestShare() {
		// The button is hidden before the query; applyShareState shows it again only in DEFAULT
		// when no share is pending.
		shareButton.setVisibility(View.GONE);
		ShareInfo shareInfo = buildShareInfo();

		// The query is sent only when buildShareInfo returned info with a non-empty name;
		// otherwise nothing more happens.
		if (shareInfo != null && !TextUtils.isEmpty(shareInfo.name)) {
			AppContext.queryAccess(shareInfo, 0, new ShareCallback(this));
		}
	}

	private ShareInfo buildShareInfo() {
		WifiNetwork wifiNetwork = WifiHelper.getInstance()
				.getCurrentNetwork();
		ShareInfo shareInfo = null;

		// Returns null for no network, no BSSID or a network in state 3. A network not in state 0,
		// not already shared and with no saved password starts a login through connectWifi
		// instead; a network with a password yields share info built from it.
		if (wifiNetwork != null && wifiNetwork.getBssid() != null
				&& wifiNetwork.getState() != 3) {
			if (wifiNetwork.getState() != 0
					&& wifiNetwork.getShareType() != ShareType.SHARED
					&& TextUtils.isEmpty(wifiNetwork.getPassword())) {
				connectWifi(wifiNetwork);
			} else if (!TextUtils.isEmpty(wifiNetwork.getPassword())) {
				shareInfo = ShareInfo
						.fromNetwork(wifiNetwork);
			}
		}

		return shareInfo;
	}

	public void connectWifi(WifiNetwork wifiNetwork) {
		// The current link is dropped before logging in to the given network.
		WifiHelper.getInstance().disconnect();
		// LoginHelper and its callback are set up once, lazily; later calls reuse them, and a
		// login already running is not restarted.
		if (loginHelper == null) {
			loginHelper = LoginHelper.getInstance(getContext());
			loginHelper.setCallback(new LoginCallback(
					this));
		}
		if (!loginHelper.isRunning()) {
			loginHelper.login(wifiNetwork);
		}
	}

	static {
		wifiStateMap = new HashMap<>();
		wifiStateMap.put(WifiLinkState.Disabled, WifiState.Disabled);
		wifiStateMap.put(WifiLinkState.Enabled, WifiState.Disconnected);
		wifiStateMap.put(WifiLinkState.Connecting, WifiState.Connecting);
		wifiStateMap.put(WifiLinkState.Connected, WifiState.Connected);
		wifiStateMap.put(WifiLinkState.Disconnected, WifiState.Disconnected);
		testResult = InternetState.CHECKING;
		shareState = ShareState.DEFAULT;
	}

	public void setWiFiManager(WifiHelper manager) {
		wifiManager = manager;
	}

	public void setCurrentState() {
		// A Disconnected result is ignored, so the view keeps its current state; other mapped
		// states are applied.
		WifiState state = wifiStateMap.get(wifiManager.getLinkState());
		if(state != WifiState.Disconnected){
			setWiFiState(state);
		}
	}

	public void setWiFiState(WifiState state) {
		wifiState = state;
		// The handler is chosen by ordinal; initStateHandlers registers five: Disabled,
		// Disconnected, Connecting, Connected and ConnectTimeout.
		stateHandlers.get(wifiState
				.ordinal()).apply(this);
	}

	public WifiState getWifiState() {
		return wifiState;
	}

	private void initStateHandlers() {
		stateHandlers = new SparseArray<>();
		stateHandlers.put(WifiState.Disabled.ordinal(),
				new DisabledState());
		stateHandlers.put(WifiState.Disconnected.ordinal(),
				new DisconnectedState());
		stateHandlers.put(WifiState.Connecting.ordinal(),
				new ConnectingState());
		stateHandlers.put(WifiState.Connected.ordinal(),
				new ConnectedState());
		stateHandlers.put(WifiState.ConnectTimeout.ordinal(),
				new ConnectTimeoutState());
	}

	@SuppressLint("NewApi")
	public void setConnectingState(SupplicantState supplicantState) {
		if (!wifiManager.isEnabled())
			return;

		NetworkInfo.DetailedState supDetail = WifiInfo
				.getDetailedStateOf(supplicantState);
		// The supplicant state is converted to a DetailedState first. BLOCKED, FAILED and
		// VERIFYING_POOR_LINK also clear shareRequested so a pending share is dropped; states not
		// listed leave the text as it is.
		switch(supDetail){
		case AUTHENTICATING:
		case CONNECTING:
			setStatusText("");
			break;
		case BLOCKED:
			shareRequested = false;
			setStatusText(getContext().getString(R.string.blocked));
			break;
		case CONNECTED:
			setStatusText(getContext().getString(R.string.connect_succ));
			break;
		case FAILED:
			shareRequested = false;
			setStatusText(getContext().getString(R.string.unknown_error));
			break;
		case OBTAINING_IPADDR:
			setStatusText(getContext().getString(R.string.authenticating));
			break;
		case VERIFYING_POOR_LINK:
			shareRequested = false;
			setStatusText(getContext().getString(R.string.poor_network));
			break;
		default:
			break;
		}
	}

	public void setTestFinish(int testing, boolean isSolved) {
		InternetState newTestResult = testResult;
		// Codes 0, 1 and 2 map to ACCESS, NOINTERNET and NEEDLOGIN; any other code keeps the
		// current result.
		switch (testing) {
		case 1:
			newTestResult = InternetState.NOINTERNET;
			break;
		case 2:
			newTestResult = InternetState.NEEDLOGIN;
			break;
		case 0:
			newTestResult = InternetState.ACCESS;
			break;
		}

		// A repeated result is skipped except ACCESS, which is reapplied so the share state is
		// recomputed: NEEDLOGIN twice runs once, ACCESS twice runs twice.
		if (newTestResult == testResult
				&& testResult != InternetState.ACCESS)
			return;

		testResult = newTestResult;
		switch (testResult) {
		case ACCESS:
			// Each finished result closes popups, stops the indicator, sets the status text and
			// then recomputes the share state.
			dismissPopups();
			loadingIndicator.setVisibility(View.GONE);
			statusTextView.setText(getContext().getString(R.string.connected));
			statusTextView.setTextColor(0xFF0A86CC);
			updateShareState(isSolved);
			break;

		case CHECKING:
			loadingIndicator.setVisibility(View.VISIBLE);
			shareView.setVisibility(View.GONE);
			break;

		case NEEDLOGIN:
			dismissPopups();
			loadingIndicator.setVisibility(View.GONE);
			statusTextView.setText(getContext().getString(R.string.need_login));
			statusTextView.setTextColor(0xFF0A86CC);
			updateShareState(isSolved);
			break;
		case NOINTERNET:
			dismissPopups();
			loadingIndicator.setVisibility(View.GONE);
			statusTextView.setText(getContext().getString(R.string.cannot_browser));
			statusTextView.setTextColor(0xFF0A86CC);
			updateShareState(isSolved);
			break;
		default:
			break;
		}
	}

	private ShareState computeShareState(WifiNetwork current,
			ShareInfo shareInfo) {
		// Checks run in order and the first match wins: network state 3 gives DISABLED, a failed
		// internet test gives DEFAULT, state 0 gives SHARED and a held network gives HOLDED.
		if (current != null && current.getState() == 3) {
			return ShareState.DISABLED;
		}

		if (testResult == InternetState.NEEDLOGIN
				|| testResult == InternetState.NOINTERNET)
			return ShareState.DEFAULT;

		if (current != null && current.getState() == 0) {
			return ShareState.SHARED;
		}

		if (current != null && current.isHolded()) {
			return ShareState.HOLDED;
		}

		// For a network matching the share info, enabled info gives DEFAULT, disabled info without
		// a password gives DISABLED, and disabled info with a password gives SHARED; a different
		// or missing network gives DEFAULT.
		return !isSameWifi(current, shareInfo) ? ShareState.DEFAULT
				: shareInfo == null || shareInfo.enabled || TextUtils.isEmpty(shareInfo.password) ? shareInfo
						.enabled ? ShareState.DEFAULT : ShareState.DISABLED
						: ShareState.SHARED;
	}

	private void updateShareState(boolean isSolved) {
		ShareInfo shareInfo = ShareController.getInstance()
				.getShareInfo();
		WifiNetwork wifiNetwork = wifiManager.getCurrentNetwork();

		// shareState is static, so the result is also read by onClick when it fills the status
		// popup.
		shareState = computeShareState(wifiNetwork, shareInfo);
		applyShareState(isSolved);
	}

	private boolean isSameWifi(WifiNetwork current, ShareInfo shareInfo) {
		// Compares the current BSSID with the info's ssid field; false if either object or the
		// BSSID is null.
		return current != null && shareInfo != null && current.getBssid() != null
				&& current.getBssid().equals(shareInfo.ssid);
	}

	private void applyShareState(boolean isSolved) {
		// Both share views are hidden first, so a state with no case, such as DISABLED, leaves
		// them hidden.
		shareView.setVisibility(View.GONE);
		shareButton.setVisibility(View.GONE);
		switch (shareState) {
		case DEFAULT:
			// A pending share with isSolved false is sent at once and the button stays hidden.
			if (shareRequested && !isSolved) {
				shareRequested = false;
				requestShare();
			}
			if (isSolved) {
				shareView.setVisibility(View.VISIBLE);
				// With isSolved true the share area shows; the button shows only when no share is
				// pending, otherwise the pending share is sent instead.
				if (!shareRequested) {
					shareButton.setVisibility(View.VISIBLE);
				} else {
					shareRequested = false;
					requestShare();
				}
			}
			break;
		case SHARED:
			// SHARED and HOLDED show the share area without its button.
			shareView.setVisibility(View.VISIBLE);
			break;
		case HOLDED:
			shareView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	private void setStatusText(String text) {
		statusTextView.setText(text);
		statusTextView.setTextColor(0xFF0A86CC);
	}

	public void onCountChanged(int wifiNum) {
		// Resets only when the count is positive and the state is none of Connected, Connecting or
		// Disconnected.
		if (wifiState != WifiState.Connected
				&& wifiState != WifiState.Connecting
				&& wifiNum > 0 && wifiState != WifiState.Disconnected) {
			resetView();
		}
	}
	
	public static void triggerResetView(
			ApHeader apHeader) {
		apHeader.resetView();
	}

	private void resetView() {
		// Hides the whole access point area, clears its name and closes any open popup.
		shareView.setVisibility(View.GONE);
		apNameView.setText("");
		apView.setVisibility(View.GONE);

		dismissPopups();
	}
	
	public static void triggerHideShare(
			ApHeader apHeader) {
		apHeader.hideShare();
	}
	
	private void hideShare() {
		shareView.setVisibility(View.GONE);
	}

	public static void triggerShowConnecting(
			ApHeader apHeader, WifiNetwork wifiNetwork) {
		apHeader.showConnecting(wifiNetwork);
	}
	
	private void showConnecting(WifiNetwork wifiNetwork) {
		apView.setVisibility(View.VISIBLE);
		shareView.setVisibility(View.GONE);
		loadingIndicator.setVisibility(View.VISIBLE);
		setStatusText(getContext().getString(R.string.authenticating));
		if (wifiNetwork != null) {
			// The name reads the connecting prefix plus the network's status text; without a
			// network only the prefix shows.
			setStateName(apNameView, wifiNetwork, getContext().getString(R.string.connecting));
		} else {
			apNameView.setText(R.string.connecting);
		}
	}
	
	public void setStateName(TextView apNameView,
			WifiNetwork wifiNetwork, String prefix) {
		// wifiNetwork must be non-null here, and the prefix is joined with no separator.
		apNameView.setText(prefix + WifiNetwork.getStatusText(wifiNetwork.getStatus()));
	}
	
	public static void triggerShowConnected(
			ApHeader apHeader, WifiNetwork wifiNetwork) {
		apHeader.showConnected(wifiNetwork);
	}
	
	private void showConnected(WifiNetwork wifiNetwork) {
		apView.setVisibility(View.VISIBLE);
		// clearStatus also resets testResult to CHECKING, so the next setTestFinish result always
		// differs and is applied.
		clearStatus();
		statusTextView.setTextColor(0xFF0A86CC);
		if (wifiNetwork != null) {
			setStateName(apNameView, wifiNetwork, getContext().getString(R.string.connected));
		} else {
			apNameView.setText(R.string.connected);
		}
	}

	public void clearStatus() {
		statusTextView.setText("");
		statusTextView.setTextColor(0xFF0A86CC);
		// CHECKING also keeps onClick from opening the status popup until a test result arrives.
		testResult = InternetState.CHECKING;
	}

	/**
	 * The internet check has reported: its indicator stops.
	 */
	public void complete() {
		loadingIndicator.setVisibility(View.GONE);
	}

	public void dismissPopups() {
		// The popups are null before initView runs, hence the null checks.
		if (sharePopup != null && sharePopup.isShowing()) {
			sharePopup.dismiss();
		}
		if (statusPopup != null && statusPopup.isShowing()) {
			statusPopup.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == statusView) {
			// Only taps on the status view are handled. With Wi-Fi on and a finished test, the
			// status popup is filled and shown unless already showing; otherwise the share popup
			// opens.
			if (wifiManager.isEnabled() && testResult != InternetState.CHECKING) {
				if (!statusPopup.isShowing()) {
					statusPopup.statusTitle = apNameView.getText().toString();
					statusPopup.statusColor = 0xFF0A86CC;

					// ACCESS with a DEFAULT share state gets the same text as plain ACCESS;
					// NEEDLOGIN sets only the text field.
					if (testResult == InternetState.ACCESS && shareState == ShareState.DEFAULT) {
						statusPopup.statusText = getContext().getString(R.string.connected);
						statusPopup.statusDetail = "";
					} else {
						switch (testResult) {
						case ACCESS:
							statusPopup.statusText = getContext().getString(R.string.connected);
							statusPopup.statusDetail = "";
							statusPopup.statusColor = 0xFF0A86CC;
							break;

						case NEEDLOGIN:
							statusPopup.statusText = getContext().getString(R.string.need_login);
							break;

						case NOINTERNET:
							statusPopup.statusText = getContext().getString(R.string.cannot_access);
							statusPopup.statusDetail = "";
							break;
						default:
							// A result outside these cases returns without showing the popup.
							return;
						}
					}

					statusPopup.show();
				}
			} else {
				// The share popup gets the header's name text with the connecting prefix removed,
				// so a connecting prefix plus a status text leaves just the status text.
				sharePopup.apName = apNameView.getText().toString().replace(
						getContext().getString(R.string.connecting), "");
				sharePopup.show();
			}
		}
	}

}

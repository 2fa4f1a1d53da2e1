/*
 * execute runs on RequestQueue's worker thread. It GETs the path from the share server through
 * AppContext.call, parses each line as a query string and keys the shares by their ssid value. The
 * new map replaces WifiHelper's shares whole; on IOException the old map stays and the error is
 * only printed.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the share list from the share server and puts it on WifiHelper's networks. Each line
 * of the list is one share as a form: ssid (the BSSID), state and password.
 */
public class Request {
	private final String path;

	Request(String path) {
		this.path = path;
	}

	void execute() {
		try {
			Map<String, Uri> shares = new HashMap<>();
			for (String line : AppContext.call(path, null).split("\n")) {
				Uri share = new Uri.Builder().encodedQuery(line).build();
				// Lines without an ssid, such as a trailing blank line, are skipped; when an ssid
				// repeats, the last line wins.
				if (share.getQueryParameter("ssid") != null) {
					shares.put(share.getQueryParameter("ssid"), share);
				}
			}
			WifiHelper.getInstance().setShares(shares);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

/*
 * Stores the application context in a static field when the process starts, so WifiHelper and the
 * share calls can reach it without an Activity. queryAccess encodes a share as a form, sends it
 * from a new thread through call and hands the outcome back on the main looper. Request also uses
 * call to fetch the list. Both need onCreate to have run, because call reads the server address
 * through the stored context.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import net.telvobex.wifi.R;

/**
 * The application: keeps the context for WifiHelper and talks to the share server.
 */
public class AppContext extends Application {
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
	}

	public static Context getContext() {
		return context;
	}

	/**
	 * Sends a share to the server off the main thread; the callback hears on the main thread
	 * whether the server took it.
	 */
	public static void queryAccess(final ShareInfo shareInfo, final int state, final ShareCallback callback) {
		// Uri.Builder percent-encodes each value, and getEncodedQuery gives the body, e.g.
		// name=Home%20Net&ssid=...&password=...&state=1.
		final String form = new Uri.Builder().appendQueryParameter("name", shareInfo.name)
				.appendQueryParameter("ssid", shareInfo.ssid)
				.appendQueryParameter("password", shareInfo.password)
				.appendQueryParameter("state", String.valueOf(state)).build().getEncodedQuery();
		new Thread() {
			@Override
			public void run() {
				boolean accepted;
				try {
					call("share", form);
					// Any IOException, a non-200 status from call included, counts as refused; the
					// response body is ignored.
					accepted = true;
				} catch (IOException e) {
					accepted = false;
				}
				final boolean result = accepted;
				// The callback updates views, so the result is posted to the main looper instead
				// of being delivered on this worker thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						callback.onResult(shareInfo, result);
					}
				});
			}
		}.start();
	}

	/**
	 * One request to the share server: a POST when there is a form, else a GET.
	 */
	static String call(String path, String form) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(
				context.getString(R.string.share_server) + path).openConnection();
		try {
			// A null form means a plain GET, which is how Request fetches the list; otherwise the
			// form is written as the POST body.
			if (form != null) {
				connection.setDoOutput(true);
				try (OutputStream out = connection.getOutputStream()) {
					out.write(form.getBytes(StandardCharsets.UTF_8));
				}
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("share server answered " + connection.getResponseCode());
			}
			return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			// Runs on success and also when the status check throws.
			connection.disconnect();
		}
	}
}

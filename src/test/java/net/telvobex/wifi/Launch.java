/*
 * One test drives the real launch path: it stores a share, fills the scan and the link, and builds
 * MainActivity. It then builds FreeWiFiActivity from the intent that MainActivity fired. After
 * waiting for the server-driven section header, it renders the whole window to a bitmap and prints
 * the header and row texts.
 */
package net.telvobex.wifi;

import static android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import net.telvobex.wifi.app.activity.FreeWiFiActivity;
import net.telvobex.wifi.app.activity.MainActivity;

/**
 * The README's start command (mvn test -Dtest=Launch): Robolectric launches MainActivity as a
 * user would, on a device with three networks and a connection, with the share server stand-in
 * running; saves the Wi-Fi screen to target/wifi-screen.png and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		// The share for Guest is stored first, so the screen's first server answer already lists
		// Guest as shared.
		Device.share("02:00:00:00:00:02", "guest-pass");
		Device.scan("Home", "02:00:00:00:00:01", "Guest", "02:00:00:00:00:02", "Lab", "02:00:00:00:00:03");
		// Home is the validated current link, which leaves Guest and Lab as scan-only networks.
		Device.link("02:00:00:00:00:01", NetworkInfo.State.CONNECTED, NET_CAPABILITY_VALIDATED);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The intent MainActivity started is reused here, so the screen receives whatever
		// MainActivity put into it.
		FreeWiFiActivity activity = Robolectric
				.buildActivity(FreeWiFiActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// The 700 ms idle covers the screen's deferred start. The section header only appears once
		// the server's answer comes back from another thread, hence the waitFor that follows.
		Device.idle(700);
		Device.waitFor(() -> Device.rows(activity).contains("Shared networks"));

		View screen = activity.getWindow().getDecorView();
		// NATIVE graphics mode makes draw paint real pixels. The decor view's size comes from
		// Robolectric's layout of the window.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is resolved against the working directory, and FileOutputStream throws if
		// target does not exist.
		try (FileOutputStream out = new FileOutputStream("target/wifi-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/wifi-screen.png");
		// ap_name and ap_connect_status are the header's name line and status line.
		System.out.println("Header: " + ((TextView) activity.findViewById(R.id.ap_name)).getText() + " - "
				+ ((TextView) activity.findViewById(R.id.ap_connect_status)).getText());
		for (String row : Device.rows(activity)) {
			System.out.println("Row: " + row);
		}
	}
}

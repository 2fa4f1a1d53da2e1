/*
 * Tests the pull-to-refresh list, the screen's title bar and the list footer by feeding touch
 * events straight to the list and playing display frames. Touches go through touch, which idles
 * 100 ms after each event. Animations only move while frames redraws the window every 16 ms of
 * clock time, so each height check after a release or a finish follows a frames call. The
 * getHeaderHeight of 60 is the point the header must pass before a release refreshes.
 */
package net.telvobex.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.telvobex.wifi.app.activity.FreeWiFiActivity;
import net.telvobex.wifi.app.view.RefreshListView;
import net.telvobex.wifi.app.view.ListViewHeader;
import net.telvobex.wifi.app.widget.ViewHeader;
import unnamed.ListViewFooter;

@RunWith(RobolectricTestRunner.class)
public class ListTest {

	/** Plays the display: a frame every 16 ms, which runs the list's scroll animation. */
	private static void frames(View view, int millis) {
		// The canvas is an off-screen 480 by 800 bitmap; what matters is that drawing happens, not
		// what the bitmap ends up holding.
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		for (int time = 0; time < millis; time += 16) {
			Device.idle(16);
			view.getRootView().draw(canvas);
		}
	}

	private static void touch(RefreshListView list, int action, float y) {
		long now = SystemClock.uptimeMillis();
		// x stays at 100 and metaState at 0, so only y changes between events.
		list.onTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
		Device.idle(100);
	}

	private static String hint(RefreshListView list) {
		return ((TextView) list.findViewById(R.id.listview_header_hint_textview)).getText().toString();
	}

	private static int contentHeight(RefreshListView list) {
		return ((ListViewHeader) list.getHeaderView()).getContentHeight();
	}

	@Test
	public void pullDownPastTheHeaderRefreshesWithAScan() throws Exception {
		Device.scan("Home", "10:00:00:00:00:01");
		FreeWiFiActivity activity = Device.start();
		RefreshListView list = FreeWiFiActivity.getListView(activity);
		// 60 px is the header height the pull has to pass before a release starts a refresh.
		assertEquals(60, RefreshListView.getHeaderHeight(list));

		touch(list, MotionEvent.ACTION_DOWN, 100);
		touch(list, MotionEvent.ACTION_MOVE, 200);
		// After 100 px of finger travel the header has not yet passed that height, so the hint
		// still asks for a pull.
		assertEquals("Pull down to refresh", hint(list));
		touch(list, MotionEvent.ACTION_MOVE, 300);
		touch(list, MotionEvent.ACTION_MOVE, 310);
		// The moves to 300 and 310 carry the header past 60 px, which switches the hint to
		// release.
		assertEquals("Release to refresh", hint(list));
		touch(list, MotionEvent.ACTION_UP, 310);
		frames(list, 500);
		assertEquals("Loading…", hint(list));
		// Releasing past the threshold both starts a scan through the activity and keeps the
		// header open at its full 60 px.
		assertTrue(FreeWiFiActivity.isScanStarted(activity));
		assertEquals(60, contentHeight(list));

		// A second pull released while the refresh runs starts no second one.
		FreeWiFiActivity.setScanStarted(activity, false);
		// With the flag cleared, a second scan would show up as true again, which the check after
		// this second pull relies on.
		touch(list, MotionEvent.ACTION_DOWN, 100);
		touch(list, MotionEvent.ACTION_MOVE, 200);
		touch(list, MotionEvent.ACTION_MOVE, 300);
		touch(list, MotionEvent.ACTION_UP, 300);
		assertFalse(FreeWiFiActivity.isScanStarted(activity));

		// Within 2000 ms of frames the refresh has ended and the header has scrolled back to 0.
		frames(list, 2000);
		assertEquals(0, contentHeight(list));
	}

	@Test
	public void viewHeaderShowsTitleAndIcons() throws Exception {
		// No pairs gives an empty scan list, so the screen has no network rows.
		Device.scan();
		ViewHeader header = Device.start().findViewById(R.id.view_header);
		TextView title = header.findViewById(R.id.headerLeftTitle);
		assertEquals("Free Wi-Fi", title.getText().toString());
		assertEquals(View.VISIBLE, header.getRightIcon().getVisibility());
		assertEquals(View.GONE, header.getAdsIcon().getVisibility());

		// An empty title hides the title view instead of showing a blank line.
		header.setTitle("");
		assertEquals(View.GONE, title.getVisibility());
		header.setAdsIcon(R.drawable.ic_refresh);
		assertEquals(View.VISIBLE, header.getAdsIcon().getVisibility());
	}

	@Test
	public void listCallsDriveHeaderAndFooter() throws Exception {
		Device.scan("Home", "10:00:00:00:00:02");
		RefreshListView list = FreeWiFiActivity.getListView(Device.start());
		// setHintNormal changes the hint shown in the normal state. The default text is put back
		// right after so it does not leak into the refresh checks.
		list.setHintNormal(R.string.retry);
		assertEquals("Retry", hint(list));
		list.setHintNormal(R.string.listview_header_hint_normal);

		// startRefresh works without a touch: after 100 ms the header shows loading at 60 px, and
		// finishRefreshing followed by 500 ms of frames closes it.
		list.startRefresh();
		Device.idle(100);
		assertEquals("Loading…", hint(list));
		assertEquals(60, contentHeight(list));
		list.finishRefreshing();
		frames(list, 500);
		assertEquals(0, contentHeight(list));

		list.enableFooter();
		Device.idle(100);
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// The footer is the adapter's last item once enableFooter has wrapped the list in a
		// HeaderViewListAdapter.
		ListViewFooter footer = (ListViewFooter) adapter.getView(adapter.getCount() - 1, null, list);
		// An upward drag of 100 px (from 300 to 200) grows the footer past 50 px.
		touch(list, MotionEvent.ACTION_DOWN, 300);
		touch(list, MotionEvent.ACTION_MOVE, 200);
		assertTrue(footer.getVisibleHeight() > 50);
	}
}

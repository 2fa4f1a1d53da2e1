/*
 * Defers the Wi-Fi screen's start until the window is about to draw. It works only through
 * FreeWiFiActivity's static accessors for the main handler, the start runnable and the listener
 * registered in onCreate.
 */
package unnamed;

import android.view.ViewTreeObserver;

import net.telvobex.wifi.app.activity.FreeWiFiActivity;

public class StartOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
  final FreeWiFiActivity activity;

  public StartOnPreDrawListener(FreeWiFiActivity freeWiFiActivity) {
    this.activity = freeWiFiActivity;
  }

  @Override
  public boolean onPreDraw() {
    // Runs on the first pre-draw and schedules the start runnable 600 ms later.
    FreeWiFiActivity.getMainHandler(this.activity).postDelayed(FreeWiFiActivity.getStartRunnable(this.activity), 600L);
    // This removes the listener stored on the activity, not necessarily this instance. Returning
    // true lets the frame draw.
    this.activity.getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(FreeWiFiActivity.getPreDrawListener(this.activity));
    return true;
  }
}

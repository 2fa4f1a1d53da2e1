/*
 * Runnable that builds a request with RequestBuilder's default settings and adds it to the request
 * queue of the activity held by the RetryClickListener that posted it.
 */
package unnamed;

import net.telvobex.wifi.app.activity.FreeWiFiActivity;

class RetryRunnable implements Runnable {
  final RetryClickListener owner;

  RetryRunnable(RetryClickListener retryClickListener) {
    this.owner = retryClickListener;
  }

  @Override
  public void run() {
    Request request = new RequestBuilder().build();
    FreeWiFiActivity.getRequestQueue(this.owner.activity).add(request);
  }
}

/*
 * Runnable built by WifiReceiver that passes a network to the activity's handleNetwork, but only
 * when the network is non-null and not already connected.
 */
package unnamed;

import net.telvobex.wifi.app.activity.FreeWiFiActivity;

class NetworkConnectRunnable implements Runnable {
  final WifiReceiver owner;
  private final WifiNetwork network;

  NetworkConnectRunnable(WifiReceiver owner, WifiNetwork network) {
    this.owner = owner;
    this.network = network;
  }

  @Override
  public void run() {
    // Any exception from the check or the handler is printed and swallowed, so it never propagates
    // out of run().
    try {
      if ((this.network != null) && (!this.network.isConnected())) {
        FreeWiFiActivity.handleNetwork(this.owner.activity, this.network);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}

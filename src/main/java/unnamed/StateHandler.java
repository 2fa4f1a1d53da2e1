/*
 * Implementations keep no state and act only through the header passed in.
 */
package unnamed;

import net.telvobex.wifi.app.widget.ApHeader;

/**
 * Shows one WifiState in the header.
 */
public interface StateHandler {

	void apply(ApHeader header);
}

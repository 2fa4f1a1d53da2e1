/*
 * With Wi-Fi off, the header returns to its reset view.
 */
package unnamed;

import net.telvobex.wifi.app.widget.ApHeader;

public class DisabledState implements StateHandler {

	@Override
	public void apply(ApHeader header) {
		ApHeader.triggerResetView(header);
	}
}

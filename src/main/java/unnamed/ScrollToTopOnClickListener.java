/*
 * Dialog button handler that smoothly scrolls the activity's list view back to its first position,
 * 0, on the positive button only. Its code is identical to ScrollToTopDialogClickListener.
 */
package unnamed;

import android.content.DialogInterface;

import net.telvobex.wifi.app.activity.FreeWiFiActivity;

public class ScrollToTopOnClickListener implements DialogInterface.OnClickListener {
    final FreeWiFiActivity activity;

    public ScrollToTopOnClickListener(FreeWiFiActivity freeWiFiActivity) {
        this.activity = freeWiFiActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Other buttons leave the list where it is.
        if (which == DialogInterface.BUTTON_POSITIVE)
            FreeWiFiActivity.getListView(this.activity).smoothScrollToPosition(0);
    }
}

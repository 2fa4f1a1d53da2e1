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
        // -1 is DialogInterface.BUTTON_POSITIVE; other buttons leave the list where it is.
        if (which == -1)
            FreeWiFiActivity.getListView(this.activity).smoothScrollToPosition(0);
    }
}

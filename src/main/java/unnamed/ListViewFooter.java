/*
 * Built in code rather than inflated: a centred row holds a spinner and a hint inside an outer
 * layout whose child starts at zero height. The list sets the height as it is pulled, and setState
 * swaps the hint and the spinner. The listView argument is not kept.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.telvobex.wifi.R;
import net.telvobex.wifi.app.view.Loading;
import net.telvobex.wifi.app.view.RefreshListView;

/**
 * The load-more footer: its content grows from height 0 as the list is pulled up. State 0 shows
 * the normal hint, 1 the ready hint and 2 the loading view.
 */
public class ListViewFooter extends LinearLayout {
	private final LinearLayout contentView;
	private final TextView hintView;
	private final Loading loadingView;

	public ListViewFooter(RefreshListView listView, Context context) {
		super(context);
		contentView = new LinearLayout(context);
		contentView.setGravity(Gravity.CENTER);
		loadingView = new Loading(context, null);
		hintView = new TextView(context);
		contentView.addView(loadingView);
		contentView.addView(hintView);
		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		setState(0);
	}

	/**
	 * Returns the requested layout height rather than the measured one, so it reflects
	 * setVisibleHeight at once.
	 */
	public int getVisibleHeight() {
		return contentView.getLayoutParams().height;
	}

	public void setVisibleHeight(int height) {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = Math.max(height, 0);
		contentView.setLayoutParams(lp);
	}

	public void setState(int state) {
		// Any state other than 1 or 2 reads as normal; for example, 3 shows the normal hint with
		// no spinner. State 2 reuses the header's loading string.
		loadingView.setVisibility(state == 2 ? VISIBLE : GONE);
		hintView.setText(state == 2 ? R.string.listview_header_hint_loading
				: state == 1 ? R.string.listview_footer_hint_ready : R.string.listview_footer_hint_normal);
	}
}

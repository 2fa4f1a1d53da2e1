/*
 * A pull-to-refresh header that the list drives through two calls. setVisibleHeight grows or
 * shrinks the content, which starts at full width and zero height, so the header takes no room
 * until pulled. setState swaps the arrow and the spinner, animates the arrow and takes the hint
 * text from RefreshListView's static strings. The two rotations turn the arrow between pointing
 * down and pointing up.
 */
package net.telvobex.wifi.app.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.telvobex.wifi.R;

/**
 * A header whose content starts at height 0 and is grown by the list. State 0 shows the normal
 * hint, state 1 turns the arrow up and shows the ready hint, and state 2 shows the loading view.
 */
public class ListViewHeader extends LinearLayout {

	protected ViewGroup contentView;
	protected ImageView arrowView;
	protected TextView hintView;
	protected final int animDuration = 180;
	/**
	 * Holds the last applied state, so the first setState(0) is a no-op and the normal hint stays
	 * as the layout set it.
	 */
	protected int state = 0;
	protected Animation rotateUpAnimation;
	protected Animation rotateDownAnimation;
	protected Loading loadingView;

	public ListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * The constructor calls this once; addView must come before the lookups, because findViewById
	 * searches the content that was just added.
	 */
	public void initView(Context context) {
		// 初始情况，设置下拉刷新view高度为0
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 0);
		contentView = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.listview_header, null);
		addView(contentView, lp);
		// Bottom gravity anchors the content to the edge next to the list as the height grows.
		setGravity(Gravity.BOTTOM);

		arrowView = findViewById(R.id.listview_header_arrow);
		hintView = findViewById(R.id.listview_header_hint_textview);
		loadingView = findViewById(R.id.loading_pl);

		// fillAfter keeps the arrow at its final angle after the 180 ms rotation.
		rotateUpAnimation = new RotateAnimation(0, -180,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setDuration(animDuration);
		rotateUpAnimation.setFillAfter(true);
		
		rotateDownAnimation = new RotateAnimation(-180, 0,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setDuration(animDuration);
		rotateDownAnimation.setFillAfter(true);
	}

	/**
	 * Repeating the current state does nothing, so the arrow animation does not restart on every
	 * move event.
	 */
	public void setState(int newState) {
		if (newState == state)
			return;

		// 新状态为2表示正在刷新中
		if (newState == 2) { // 显示进度
			// Clearing drops the fillAfter angle, so the arrow is upright again when it next
			// shows.
			arrowView.clearAnimation();
			arrowView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
		} else { // 显示箭头
			arrowView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
		}
		switch (newState) {
		case 0:
			// From ready the arrow animates back from -180 to 0; from loading it was hidden and
			// cleared, so it shows unrotated without an animation.
			if (state == 1) {
				arrowView.startAnimation(rotateDownAnimation);
			}
			if (state == 2) {
				arrowView.clearAnimation();
			}
			hintView.setText(RefreshListView.hintNormal);
			break;
		case 1:
			// Entering from 0 or 2, any leftover angle is cleared and the arrow rotates from 0 to
			// -180.
			if (state != 1) {
				arrowView.clearAnimation();
				arrowView.startAnimation(rotateUpAnimation);
				hintView.setText(RefreshListView.hintReady);
			}
			break;
		case 2:
			hintView.setText(RefreshListView.hintLoading);
			break;
		default:
		}

		// Recorded after the switch, because the cases compare against the previous state.
		state = newState;
	}

	/**
	 * Negative heights clamp to 0, so pushing past zero just hides the content.
	 */
	public void setVisibleHeight(int height) {
		if (height < 0)
			height = 0;
		ViewGroup.LayoutParams lp = contentView
				.getLayoutParams();
		lp.height = height;
		contentView.setLayoutParams(lp);
	}

	/**
	 * Returns the height from the last layout pass, not a value just requested through
	 * setVisibleHeight.
	 */
	public int getContentHeight() {
		// Reads 0 until the header has been laid out.
		return contentView.getHeight();
	}

}

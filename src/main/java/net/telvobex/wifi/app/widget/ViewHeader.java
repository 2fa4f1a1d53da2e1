/*
 * Title bar that inflates the view_header layout into itself and exposes a title, a right icon and
 * an ads icon. setTitle shows the title only when it is non-empty, and each icon setter makes its
 * icon visible once an image is set; the getters hand out the icon views for other changes.
 */
package net.telvobex.wifi.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.telvobex.wifi.R;

public class ViewHeader extends FrameLayout {
	private ImageView rightIconView;
	private ImageView adsIconView;
	private TextView titleView;
	private RelativeLayout headerView;

	public ViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflated with this as parent for its layout params but not attached, so addView below
		// adds it exactly once.
		headerView = (RelativeLayout) (LayoutInflater.from(getContext()).inflate(
				R.layout.view_header, this, false));
		titleView = headerView.findViewById(R.id.headerLeftTitle);
		rightIconView = headerView.findViewById(R.id.headerRightIcon);
		adsIconView = headerView.findViewById(R.id.adsIcon);

		addView(headerView);
	}

	public ImageView getRightIcon() {
		return rightIconView;
	}
	
	public ImageView getAdsIcon() {
		return adsIconView;
	}

	public void setTitle(String title) {
		// A null or empty title hides the title view instead of showing blank text.
		if(!TextUtils.isEmpty(title)){
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
		}else{
			titleView.setVisibility(View.GONE);
		}
	}
	
	public void setTitle(int resId){
		setTitle(getContext().getString(resId));
	}
	
	public void setRightIcon(int resId){
		// Nothing here hides an icon again, so once set it stays visible.
		rightIconView.setImageResource(resId);
		rightIconView.setVisibility(View.VISIBLE);
	}
	
	public void setAdsIcon(int resId){
		adsIconView.setImageResource(resId);
		adsIconView.setVisibility(View.VISIBLE);
	}
}

/*
 * A ProgressBar with only the layout constructor, so it can be declared in XML; ListViewFooter
 * builds one in code with null attributes.
 */
package net.telvobex.wifi.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinning indicator the pull header shows while it refreshes.
 */
public class Loading extends ProgressBar {

	public Loading(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

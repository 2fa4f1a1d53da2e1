/*
 * Turns a ListView into a pull-to-refresh and pull-to-load-more list. onTouchEvent turns vertical
 * drag distance into the visible height of a header view at the top or a footer view at the
 * bottom. On release it may fire onRefresh or onLoadMore on the ScanCallback, then animate the
 * view back with one shared Scroller that computeScroll steps each frame. scrollMode records which
 * of the two views that animation drives, and onScroll keeps totalItemCount current for the footer
 * check. Callers end a refresh with finishRefreshing.
 */
package net.telvobex.wifi.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import net.telvobex.wifi.R;

import unnamed.HeaderLayoutListener;
import unnamed.ListViewFooter;
import unnamed.ScanCallback;
import unnamed.ScrollCallback;

public class RefreshListView extends ListView implements OnScrollListener {

	/**
	 * Last raw Y of the current gesture, or -1 when no gesture is tracked; it goes back to -1 on
	 * release so the next gesture starts fresh.
	 */
	private float lastY = -1;

	private Scroller scroller;

	/**
	 * The client's own scroll listener: this view is the listener the superclass sees, and it
	 * forwards each scroll event here.
	 */
	private OnScrollListener scrollListener;

	private ScanCallback listViewListener;

	private boolean pullRefreshEnabled = true;

	private boolean loadMoreEnabled;

	/**
	 * The hint resource ids are static, so a setter called on any instance changes them for every
	 * RefreshListView.
	 */
	protected static int hintNormal = R.string.listview_header_hint_normal;

	protected static int hintReady = R.string.listview_header_hint_ready;

	protected static int hintLoading = R.string.listview_header_hint_loading;

	private boolean headerRefreshing = false;

	private boolean loadingMore;

	private ViewGroup headerContent;

	/**
	 * Height the header must be pulled past to arm a refresh, and the height it settles at while
	 * refreshing; it stays 0 until setHeaderHeight is called.
	 */
	private int headerHeight;
	private int headerPadding = 0;

	private ListViewFooter footer;

	private int totalItemCount;

	private boolean footerAdded = false;

	private ListViewHeader header;

	private int scrollMode;
	private final static int SCROLL_HEADER = 0;
	private final static int SCROLL_FOOTER = 1;

	public RefreshListView(Context context) {
		super(context);
		init(context, new ListViewHeader(context));
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, new ListViewHeader(context));
	}

	public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, new ListViewHeader(context));
	}

	public static ViewGroup getHeaderContent(RefreshListView refreshListView) {
		return refreshListView.headerContent;
	}

	public static int getHeaderHeight(RefreshListView refreshListView) {
		return refreshListView.headerHeight;
	}
	public static void setHeaderHeight(RefreshListView refreshListView, int height) {
		refreshListView.headerHeight = height;
	}

	public void setHintLoading(int hintLoading) {
		RefreshListView.hintLoading = hintLoading;
	}

	/**
	 * Unlike the other two hint setters, this one also updates the hint already shown on the
	 * existing header.
	 */
	public void setHintNormal(int hintNormal) {
		RefreshListView.hintNormal = hintNormal;
		if (header != null) {
			header.hintView.setText(hintNormal);
		}
	}

	public void setHintReady(int hintReady) {
		RefreshListView.hintReady = hintReady;
	}

	protected void init(Context context, ListViewHeader header) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// 为列表对象设置滚动监听器
		super.setOnScrollListener(this);

		// 初始化头部
		this.header = header;

		headerContent = this.header.findViewById(R.id.listview_header_content);
		// 添加头部到列表对象
		addHeaderView(this.header);

		// 初始化尾部
		footer = new ListViewFooter(this, context);

		// 获得头部的实际高度值
		this.header
				.getViewTreeObserver()
				.addOnGlobalLayoutListener(new HeaderLayoutListener(this));
	}

	public void enableFooter() {
		// footerAdded keeps the footer from being added to the list twice.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer);
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added before super.setAdapter because older ListView versions reject
		// addFooterView once an adapter is set.
		if (loadMoreEnabled) {
			enableFooter();
		}
		super.setAdapter(adapter);
	}

	// 获得头部对象
	public ViewGroup getHeaderView() {
		return header;
	}

	public void finishRefreshing() {
		if (headerRefreshing) {
			headerRefreshing = false;
			resetHeader();
		}
		// headerRefreshing is set both by a release drag and by startRefresh, refreshStarted only
		// by startRefresh, which uses it to block a second start until this runs.
		if (refreshStarted) {
			refreshStarted = false;
			resetHeader();
		}
	}

	private void notifyScrollChanged() {
		if (scrollListener instanceof ScrollCallback) {
			((ScrollCallback) scrollListener).onHeaderScroll(this);
		}
	}

	private void updateHeader(float delta) {
		// New visible height is the current content height plus the delta, so a negative delta
		// from an upward drag shrinks the header.
		header.setVisibleHeight((int) delta + header.getContentHeight());

		if (pullRefreshEnabled && !headerRefreshing) { // 未处于刷新状态，更新箭头
			// State 1 once the height minus headerPadding passes headerHeight, otherwise state 0;
			// the state is left alone while refreshing.
			if (header.getContentHeight()-headerPadding > headerHeight) {
				header.setState(1);
			} else {
				header.setState(0);
			}
		}

		// Keeps the list on its first row so the growing header stays on screen.
		setSelection(0);
	}

	private void resetHeader() {
		int height = header.getContentHeight();
		if (height == 0) { // 不可见时不进行任何操作
			return;
		}

		// Example with headerHeight 200: released at 300 while refreshing, the header animates
		// from 300 to 200 over 400 ms; not refreshing, from 300 to 0; refreshing at 150, nothing
		// moves.
		if (!headerRefreshing || height > headerHeight) { // 正在刷新且高度未超过正常高度时，不处理
			int finalHeight = 0; // default: scroll back to dismiss header.
			if (headerRefreshing && height > headerHeight) {
				finalHeight = headerHeight;
			}

			scrollMode = SCROLL_HEADER;
			scroller.startScroll(0, height, 0, finalHeight - height,
					400);

			invalidate();
		}
	}

	private void updateFooter(float delta) {
		// Crossing 50 switches the footer to state 1, the same threshold the release branch of
		// onTouchEvent uses to start loading.
		int height = footer.getVisibleHeight() + (int) delta;

		if (loadMoreEnabled && !loadingMore) {
			if (height > 50) {
				footer.setState(1);
			} else {
				footer.setState(0);
			}
		}

		footer.setVisibleHeight(height);
	}

	private void resetFooter() {
		int height = footer.getVisibleHeight();
		if (height > 0) {
			scrollMode = SCROLL_FOOTER;
			// The footer always animates back to height 0, even while more items are loading.
			scroller.startScroll(0, height, 0, -height,
					400);
			invalidate();
		}
	}

	private void startLoadMore() {
		// Setting loadingMore first stops updateFooter from changing the footer state while
		// loading.
		loadingMore = true;
		footer.setState(2);
		if (listViewListener != null) {
			listViewListener.onLoadMore();
		}
	}

	private boolean refreshStarted;
	public void startRefresh() {
		if (!refreshStarted) {
			refreshStarted = true;
			headerRefreshing = true;
			header.setState(2);
			if (listViewListener != null) {
				listViewListener.onRefresh();
			}
			// Opens the header by headerHeight on top of its current height, as if the user had
			// pulled it.
			updateHeader(headerHeight);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// -1 here means the gesture start was missed, so the first event seen seeds lastY.
		if (lastY == -1) {
			lastY = ev.getRawY(); // save event.
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: // 按下则重置
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();

			// 判断是否拉到头或脚
			if (getFirstVisiblePosition() == 0
					&& (header.getContentHeight() > 0 || deltaY > 0)) {
				// The header takes the drag only at the top of the list, and only while already
				// showing or when the finger moves down; dividing by 1.8 adds resistance, so an 18
				// px move changes the height by 10.
				updateHeader(deltaY / 1.8F);
				// 通知监听器
				notifyScrollChanged();
			} else if (getLastVisiblePosition() == totalItemCount - 1
					&& (footer.getVisibleHeight() > 0 || deltaY < 0)) {
				// The sign is flipped so an upward finger move grows the footer.
				updateFooter(-deltaY / 1.8F);
			}

			break;
		default:
			// Any action other than down and move, such as up or cancel, ends the gesture.
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// Releasing past headerHeight starts a refresh; resetHeader then settles the
				// header at headerHeight or hides it.
				if (pullRefreshEnabled && !headerRefreshing
						&& header.getContentHeight()-headerPadding > headerHeight) {
					headerRefreshing = true;
					header.setState(2);
					if (listViewListener != null) {
						listViewListener.onRefresh();
					}
				}
				resetHeader();
			} else if (getLastVisiblePosition() == totalItemCount - 1) {
				// Loading more starts only when released with the footer taller than 50.
				if (loadMoreEnabled
						&& footer.getVisibleHeight() > 50) {
					startLoadMore();
				}
				resetFooter();
			}
			break;
		}

		// The event is still passed on so ListView keeps its own scrolling and item clicks.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			if (scrollMode == SCROLL_HEADER) {
				// getCurrY carries the animated height, because startScroll was given heights as
				// its Y values.
				header.setVisibleHeight(scroller.getCurrY());
			} else {
				footer.setVisibleHeight(scroller.getCurrY());
			}
			// Schedules another frame; the loop ends when computeScrollOffset returns false.
			postInvalidate();
			// 头部高度变化，通知监听器
			notifyScrollChanged();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Stores the listener instead of registering it; the superclass keeps this view as its
		// listener from init.
		scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Saved for onTouchEvent, which compares the last visible position with totalItemCount - 1
		// to detect the end of the list.
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	public void setListViewListener(ScanCallback l) {
		listViewListener = l;
	}

}

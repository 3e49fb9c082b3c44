/*
 * A ListView that detects a pull-to-refresh from raw touch events. A drag qualifies only if it
 * starts while firstVisibleItem, as last passed to onScroll, is 0, and it ends more than
 * PULL_DISTANCE lower. The refreshing flag blocks further onRefresh calls until the owner calls
 * onRefreshComplete.
 */
package com.x8k.framework.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 下拉刷新列表: 列表在顶部时向下拉过一段距离再松手, 就调用 OnRefreshListener.onRefresh,
 * 直到 onRefreshComplete 之前不会再次刷新.
 */
public class PullToRefreshListView extends ListView {
	/**
	 * Raw pixels, not scaled by screen density.
	 */
	private static final int PULL_DISTANCE = 80;

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener onRefreshListener;
	private boolean refreshing = false;
	private int firstVisibleItem = 0;
	/**
	 * -1 marks a gesture that did not start at the top of the list.
	 */
	private float downY = -1;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setonRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Example: a press at y=100 with the list at its top stores 100. A release at y=190
			// gives 90 > 80, so a refresh starts.
			downY = firstVisibleItem == 0 ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (downY >= 0 && event.getY() - downY > PULL_DISTANCE && !refreshing && onRefreshListener != null) {
				refreshing = true;
				onRefreshListener.onRefresh();
			}
			downY = -1;
			break;
		}
		// Every event still reaches ListView, so normal scrolling keeps working.
		return super.onTouchEvent(event);
	}
}

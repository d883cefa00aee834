/*
 * Supplies a plain ListView to PullToRefreshBase and adds the refresh header to it as a header
 * view, which is why row positions count the header.
 */
package com.vellero.youfidcustomer.app.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A pull-to-refresh ListView. Its first row is the refresh header, so adapter positions are list
 * positions less one.
 */
public class PullToRefreshView extends PullToRefreshBase<ListView> {

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	@Override
	protected void addRefreshHeader(View header) {
		// Passing false for isSelectable keeps the header row from being clicked or selected like
		// an item.
		refreshableView.addHeaderView(header, null, false);
	}
}

/*
 * Stacks a header row on a list that the subclass creates. The constructor builds the header, asks
 * the subclass for the list and to add the header, and installs a scroll listener for the last-row
 * event. dispatchTouchEvent sees every touch before the list does: a downward drag that starts
 * with the list at its top pads the header and moves a four-state machine through setState, which
 * updates the header's label, arrow and spinner. While refreshing, touches go straight to the list
 * until onRefreshComplete resets the state.
 */
package com.vellero.youfidcustomer.app.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellero.youfidcustomer.app.R;

/**
 * Wraps a list whose first row is the refresh header. Pulling the list down from its top past
 * the header's height and letting go starts OnRefreshListener.onRefresh and shows the refreshing
 * state until onRefreshComplete. OnLastItemVisibleListener fires once each time the last row
 * comes into view.
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public interface OnLastItemVisibleListener {
		public void onLastItemVisible();
	}

	/**
	 * A drag moves reset to pull to release, lifting in release moves to refreshing, and only
	 * onRefreshComplete leaves refreshing.
	 */
	private static final int STATE_RESET = 0;
	private static final int STATE_PULL_TO_REFRESH = 1;
	private static final int STATE_RELEASE_TO_REFRESH = 2;
	private static final int STATE_REFRESHING = 3;

	protected T refreshableView;
	protected View headerView;
	private View headerContent;
	private TextView lblHeader;
	private TextView lblLastUpdated;
	private View progress;
	private View arrow;

	private int state = STATE_RESET;
	private float touchDownY;
	private boolean isBeingPulled = false;
	/**
	 * Total row count when the last-row event last fired; -1 means none since construction or the
	 * last refresh, so the next sighting fires.
	 */
	private int lastSavedLastVisibleIndex = -1;
	private final int releaseDistance;

	private OnRefreshListener onRefreshListener;
	private OnLastItemVisibleListener onLastItemVisibleListener;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Example: at density 2.0 this is 120 px, and since the drag distance is halved, a finger
		// move of more than 240 px arms the refresh.
		releaseDistance = (int) (60 * context.getResources().getDisplayMetrics().density);

		headerView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, null);
		headerContent = headerView.findViewById(R.id.header);
		lblHeader = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
		lblLastUpdated = (TextView) headerView.findViewById(R.id.pull_to_refresh_sub_text);
		progress = headerView.findViewById(R.id.pull_to_refresh_progress);
		arrow = headerView.findViewById(R.id.pull_to_refresh_image);

		// The subclass builds its list during this superclass constructor, before the subclass's
		// own fields are initialised.
		refreshableView = createRefreshableView(context, attrs);
		// Called after refreshableView is assigned, because the subclass adds the header to that
		// field.
		addRefreshHeader(headerView);
		refreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// One past the last visible position, which equals totalItemCount exactly when the
				// final row is on screen; e.g. first 5 and 6 visible out of 11 fires.
				int lastVisibleIndex = firstVisibleItem + visibleItemCount;
				// The header row alone is no content.
				if (onLastItemVisibleListener != null && totalItemCount > 1
						&& lastVisibleIndex == totalItemCount
						&& lastVisibleIndex != lastSavedLastVisibleIndex) {
					// Remembering the count stops repeated scroll callbacks from firing again
					// until more rows arrive or a refresh completes.
					lastSavedLastVisibleIndex = lastVisibleIndex;
					onLastItemVisibleListener.onLastItemVisible();
				}
			}
		});
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setState(STATE_RESET);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * Puts the header in the list as its first row.
	 */
	protected abstract void addRefreshHeader(View header);

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		onLastItemVisibleListener = listener;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		lblLastUpdated.setText(label);
		// Null or empty hides the sub label instead of leaving a blank line in the header.
		lblLastUpdated.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public void onRefreshComplete() {
		// Clearing the memory lets the event fire again after a refresh even when the reloaded
		// data has the same row count.
		lastSavedLastVisibleIndex = -1;
		setState(STATE_RESET);
	}

	private boolean isListAtTop() {
		// At the top means position 0 is the first visible row and its top edge is not scrolled
		// above the list; an empty list counts as at the top.
		return refreshableView.getFirstVisiblePosition() == 0
				&& (refreshableView.getChildCount() == 0 || refreshableView.getChildAt(0).getTop() >= 0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// During a refresh every event goes straight to the list, so a new pull cannot start until
		// onRefreshComplete.
		if (state != STATE_REFRESHING) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchDownY = event.getY();
				// Only a touch that begins at the top can pull; scrolling up to the top within the
				// same gesture does not arm it.
				isBeingPulled = isListAtTop();
				break;
			case MotionEvent.ACTION_MOVE:
				// Halving the finger's travel moves the header at half speed, and releaseDistance
				// is measured against this halved value.
				float distance = (event.getY() - touchDownY) / 2;
				// An upward move, or a gesture that is not armed, falls through to normal
				// scrolling.
				if (isBeingPulled && distance > 0) {
					headerView.setPadding(0, (int) distance, 0, 0);
					setState(distance > releaseDistance ? STATE_RELEASE_TO_REFRESH : STATE_PULL_TO_REFRESH);
					// Consuming the move keeps the list from scrolling while the header is pulled.
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isBeingPulled = false;
				// The header always snaps back on lift; in the refreshing state the spinner then
				// shows in the unpadded header.
				headerView.setPadding(0, 0, 0, 0);
				if (state == STATE_RELEASE_TO_REFRESH) {
					setState(STATE_REFRESHING);
					if (onRefreshListener != null) {
						onRefreshListener.onRefresh();
					}
					// The lift is consumed, so the list does not receive the end of this gesture.
					return true;
				}
				if (state == STATE_PULL_TO_REFRESH) {
					setState(STATE_RESET);
					return true;
				}
				break;
			}
		}
		return super.dispatchTouchEvent(event);
	}

	private void setState(int newState) {
		state = newState;
		// Label, arrow and spinner follow from the new state alone, and the reset state hides the
		// header content entirely.
		headerContent.setVisibility(newState == STATE_RESET ? View.GONE : View.VISIBLE);
		progress.setVisibility(newState == STATE_REFRESHING ? View.VISIBLE : View.GONE);
		arrow.setVisibility(newState == STATE_REFRESHING ? View.GONE : View.VISIBLE);
		switch (newState) {
		case STATE_RELEASE_TO_REFRESH:
			lblHeader.setText(R.string.pull_to_refresh_release_label);
			break;
		case STATE_REFRESHING:
			lblHeader.setText(R.string.pull_to_refresh_refreshing_label);
			break;
		// Reset and pull share the pull label, so the header already reads correctly when it
		// appears on the next drag.
		default:
			lblHeader.setText(R.string.pull_to_refresh_pull_label);
			break;
		}
	}
}

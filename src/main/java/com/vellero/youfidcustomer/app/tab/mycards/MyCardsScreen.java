/*
 * Shows the user's loyalty cards as a merchant list that can be sorted by points or by distance,
 * paged from a web service and copied to a local database for offline use. onCreate, onResume, the
 * two sort buttons, pull-to-refresh and the last-item listener all lead into initData. initData
 * either requests one page of NUMBER_ROW_PER_PAGE rows at offset CURRENT_PAGE *
 * NUMBER_ROW_PER_PAGE or, with no network or in offline mode, reloads the whole list from the
 * database. Results go into listMerchant, which is cleared and refilled but never reassigned after
 * bindEmptyListData, so bindDataToListView sorts it in place and notifies the adapter. Paging
 * state lives in CURRENT_PAGE, isLoadMoreable and isLoadingMore, and connectivity state lives in
 * shared GlobalValue flags.
 */
package com.vellero.youfidcustomer.app.tab.mycards;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vellero.youfidcustomer.app.AppBaseActivity;
import com.vellero.youfidcustomer.app.R;
import com.vellero.youfidcustomer.app.config.GlobalValue;
import com.vellero.youfidcustomer.app.config.WebServiceConfig;
import com.vellero.youfidcustomer.app.database.DatabaseUtility;
import com.vellero.youfidcustomer.app.database.sqlite.DBKeyConfig;
import com.vellero.youfidcustomer.app.gui.adapter.MerchantListAdapter;
import com.vellero.youfidcustomer.app.modelmanager.ModelManager;
import com.vellero.youfidcustomer.app.modelmanager.ModelManagerListener;
import com.vellero.youfidcustomer.app.modelmanager.ParserUtility;
import com.vellero.youfidcustomer.app.object.MerchantListInfo;
import com.vellero.youfidcustomer.app.tab.location.MerchantDetailScreen;
import com.vellero.youfidcustomer.app.utility.DebugLog;
import com.vellero.youfidcustomer.app.utility.LocationUtility;
import com.vellero.youfidcustomer.app.utility.NetworkUtility;
import com.vellero.youfidcustomer.app.utility.OfflineModeUtility;
import com.vellero.youfidcustomer.app.widget.pulltorefresh.PullToRefreshBase;
import com.vellero.youfidcustomer.app.widget.pulltorefresh.PullToRefreshView;
import com.google.android.maps.GeoPoint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MyCardsScreen extends AppBaseActivity implements View.OnClickListener {

	private String TAG = "MyCardsScreen";
	/**
	 * The two sort modes are compared against MODE_SELECTED to pick both the database query and
	 * the in-memory sort.
	 */
	private static int MODE_SORT_BY_DISTANCE = 1;
	private static int MODE_SORT_BY_NUMBER_POINT = 2;
	/**
	 * This is static, so it is shared by every instance. initUI resets it to points so it matches
	 * the button highlighting, and sendPosition with it.
	 */
	private static int MODE_SELECTED = MODE_SORT_BY_NUMBER_POINT;
	/**
	 * lsvMyCard is the pull-to-refresh wrapper, and lsvMyCardActual is its inner ListView, which
	 * carries the adapter, the item clicks and the load-more footer.
	 */
	private PullToRefreshView lsvMyCard;
	private ListView lsvMyCardActual;
	/**
	 * Stays null until bindEmptyListData creates it in initUI, and the adapter is built on this
	 * same object there, so the list is only ever cleared and refilled.
	 */
	private ArrayList<MerchantListInfo> listMerchant = null;
	/**
	 * Holds the page most recently parsed, and its size decides whether another page is requested.
	 */
	private ArrayList<MerchantListInfo> listMerchantOnePage = new ArrayList<MerchantListInfo>();
	private View footerViewLoadMore;
	private MerchantListAdapter merchantAdapter;

	/**
	 * Counts the pages received since the last reset, and the request offset is derived from it:
	 * after two pages the offset is 2 * 20 = 40.
	 */
	private int CURRENT_PAGE = 0;
	/**
	 * A page shorter than this is taken as the last one.
	 */
	private static int NUMBER_ROW_PER_PAGE = 20;
	/**
	 * Static like MODE_SELECTED and passed as the last argument of getMerchantList. It is true
	 * only while the distance sort is selected.
	 */
	private static boolean sendPosition = false;

	private TextView lblNbPts, lblDistance;
	private LinearLayout layoutBtnNbPts, layoutBtnDistance;

	private TextView lblNoMessage;

	/**
	 * isLoadMoreable turns false after a short page or in offline mode, and only a full reload
	 * sets it true again.
	 */
	private boolean isLoadMoreable = true;
	private boolean isLoadingMore = false;

	private OfflineModeUtility relog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Paired with unRegisterBaseActivityReceiver in onDestroy.
		registerBaseActivityReceiver();
		// The relogin helper is driven from onResume through loginAttempt.
		relog = new OfflineModeUtility(this);

		setContentView(R.layout.page_mycards);

		DebugLog.e(TAG, "onCreate");

		initHeaderUI();
		// initUI must run before initData, because it creates listMerchant and the adapter that
		// every initData path clears, fills and notifies.
		initUI();

		initData(false, true, true, false);
	}

	@Override
	protected void onResume() {
		super.onResume();

		DebugLog.e(TAG, "onResume");

		relog.loginAttempt();

		// When the shared flag is set, it is cleared and the paging state reset, so a refresh
		// request with a dialog replaces the whole list.
		if (GlobalValue.cardNeedUpdate) {
			CURRENT_PAGE = 0;
			GlobalValue.cardNeedUpdate = false;
			isLoadMoreable = true;
			isLoadingMore = false;

			initData(false, true, true, false);
		}
	}

	/**
	 * Runs onResume again, which repeats loginAttempt and reloads only if cardNeedUpdate is set.
	 */
	public void resumeAfterRelog() {
		onResume();
	}

	private void initUI() {
		if (lblHeaderTitle != null) {
			lblHeaderTitle.setText(R.string.strMyCard_title);
		}
		if (btnHeaderLeft != null) {
			btnHeaderLeft.setVisibility(View.GONE);
		}

		lblNoMessage = (TextView) findViewById(R.id.strNoMessage);

		layoutBtnNbPts = (LinearLayout) findViewById(R.id.layoutBtnNbPts);
		layoutBtnNbPts.setOnClickListener(this);

		layoutBtnDistance = (LinearLayout) findViewById(R.id.layoutBtnDistance);
		layoutBtnDistance.setOnClickListener(this);

		lblNbPts = (TextView) findViewById(R.id.lblNbPts);
		lblDistance = (TextView) findViewById(R.id.lblDistance);

		// Paints the points button as selected, matching the mode set just below.
		lblNbPts.setBackgroundResource(R.drawable.button_blue_switch);
		lblNbPts.setTextColor(getResources().getColor(R.color.white));
		lblDistance.setBackgroundResource(R.drawable.button_white_switch);
		lblDistance.setTextColor(getResources().getColor(R.color.blue_sign_in));
		MODE_SELECTED = MODE_SORT_BY_NUMBER_POINT;
		sendPosition = false;

		initUIListView();
		bindEmptyListData();
	}

	/**
	 * Both branches differ only in mode, button colours and sendPosition. Each resets paging and
	 * requests page 0 with a dialog and reFresh true, which on success clears the list and the
	 * card table first.
	 */
	@Override
	public void onClick(View v) {
		if (v == layoutBtnNbPts) {
			MODE_SELECTED = MODE_SORT_BY_NUMBER_POINT;

			lblNbPts.setBackgroundResource(R.drawable.button_blue_switch);
			lblNbPts.setTextColor(getResources().getColor(R.color.white));
			lblDistance.setBackgroundResource(R.drawable.button_white_switch);
			lblDistance.setTextColor(getResources().getColor(R.color.blue_sign_in));

			sendPosition = false;
			CURRENT_PAGE = 0;
			isLoadMoreable = true;
			isLoadingMore = false;
			merchantAdapter.notifyDataSetChanged();
			initData(sendPosition, true, true, false);
		} else if (v == layoutBtnDistance) {
			MODE_SELECTED = MODE_SORT_BY_DISTANCE;

			lblNbPts.setBackgroundResource(R.drawable.button_white_switch);
			lblNbPts.setTextColor(getResources().getColor(R.color.blue_sign_in));
			lblDistance.setBackgroundResource(R.drawable.button_blue_switch);
			lblDistance.setTextColor(getResources().getColor(R.color.white));

			sendPosition = true;
			CURRENT_PAGE = 0;
			isLoadMoreable = true;
			isLoadingMore = false;

			merchantAdapter.notifyDataSetChanged();
			initData(sendPosition, true, true, false);
		}
	}

	@SuppressLint("InflateParams")
	private void initUIListView() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer is inflated once and then added or removed around each page load.
		footerViewLoadMore = inflater.inflate(R.layout.layout_footer_loadmore, null, false);

		lsvMyCard = (PullToRefreshView) findViewById(R.id.lsvMyCard);
		lsvMyCardActual = lsvMyCard.getRefreshableView();
		lsvMyCard.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Stamps the label with the current time, then posts refreshRunnable to the
				// handler so the reload runs on a later pass of the message loop.
				lsvMyCard.setLastUpdatedLabel("(Dernière mise à jour: "
						+ new SimpleDateFormat("dd/MM/yyyy HH:mm").format(System.currentTimeMillis())
						+ ")");
				handler.post(refreshRunnable);
			}
		});

		lsvMyCardActual.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("FROM_MY_CARD", "TRUE");
				// Row positions run one ahead of listMerchant indexes here, so tapping position 1
				// opens index 0.
				bundle.putString(WebServiceConfig.KEY_MERCHANT_ID, listMerchant.get(position - 1).getId());
				bundle.putString(WebServiceConfig.KEY_MERCHANT_NAME, listMerchant.get(position - 1).getName());
				bundle.putString(WebServiceConfig.KEY_MERCHANT_ADDRESS, listMerchant.get(position - 1).getAddress());
				bundle.putString(WebServiceConfig.KEY_MERCHANT_LOGO, listMerchant.get(position - 1).getUrlImage());
				bundle.putInt(WebServiceConfig.KEY_NB_PTS, listMerchant.get(position - 1).getNumberPoint());
				bundle.putDouble(WebServiceConfig.KEY_LONGITUDE, listMerchant.get(position - 1).getLongtitude());
				bundle.putDouble(WebServiceConfig.KEY_LATITUDE, listMerchant.get(position - 1).getLatitude());

				gotoActivityInGroup(self, MerchantDetailScreen.class, bundle);
			}
		});

		lsvMyCard.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				DebugLog.d(TAG, "On last item visible : isLoading : " + isLoadingMore + " Can loadmore : "
						+ isLoadMoreable);
				// This guard keeps load-more requests from overlapping. isLoadingMore is set in
				// initData and cleared when a response or the offline branch has been handled.
				if (isLoadMoreable && !isLoadingMore) {

					lsvMyCardActual.addFooterView(footerViewLoadMore);
					// reFresh is false, so the new page is appended to the existing list without a
					// dialog.
					initData(sendPosition, false, false, true);
				} else {
					lsvMyCardActual.removeFooterView(footerViewLoadMore);
				}
			}
		});
	}

	/**
	 * The sendPosition parameter shadows the static field of the same name. isShowDialog and
	 * sendPosition are forwarded to the request, reFresh clears the stored data on success, and
	 * isLoadMore marks a paging call.
	 */
	public void initData(boolean sendPosition, boolean isShowDialog, boolean reFresh, boolean isLoadMore) {

		// The shared coordinates are stored as millionths of a degree, so 48856613 becomes
		// "48.856613".
		String latitude = String.valueOf(GlobalValue.mLatitudeE6 / 1e6);
		String longtitude = String.valueOf(GlobalValue.mLongtitudeE6 / 1e6);

		if (isLoadMore) {

			DebugLog.e(TAG, "Start load more data");
			// Set before either branch, and each branch that completes clears it again.
			isLoadingMore = true;
		}

		if (NetworkUtility.getInstance(this).isNetworkAvailable() && !GlobalValue.isInOfflineMode) {

			// The arguments after the listener are: user id, page size as limit, CURRENT_PAGE *
			// NUMBER_ROW_PER_PAGE as offset, the coordinates, true, the dialog flag and
			// sendPosition.
			ModelManager.getMerchantList(self.getParent(), new ModelManagerListener() {

				@Override
				public void onWSError() {

					// If offline mode is on by the time the error arrives, the list is rebuilt
					// from the database as in the offline branch below. Otherwise only the
					// spinner, footer and loading flag are reset, so a later scroll can try again.
					if (GlobalValue.isInOfflineMode) {
						GlobalValue.loggined = false;
						if (!GlobalValue.isInOfflineMode) {
							GlobalValue.isAttemptingToRelog = false;
						}
						GlobalValue.isInOfflineMode = true;

						CURRENT_PAGE = 0;
						lsvMyCardActual.removeFooterView(footerViewLoadMore);
						isLoadMoreable = false;
						notifyRefreshCompleted();

						listMerchant.clear();

						if (MODE_SELECTED == MODE_SORT_BY_NUMBER_POINT) {
							listMerchant.addAll(DatabaseUtility.getListCardByPoints(self));
							bindDataToListView(MODE_SORT_BY_NUMBER_POINT, isLoadMore);
							DebugLog.w(TAG, "sldFilter: MODE_SELECTED == MODE_SORT_BY_NUMBER_POINT");
						} else {
							listMerchant.addAll(DatabaseUtility.getListCardByDistance(self));
							bindDataToListView(MODE_SORT_BY_DISTANCE, isLoadMore);
							DebugLog.w(TAG, "sldFilter: MODE_SELECTED == MODE_SORT_BY_DISTANCE");
						}

						isLoadingMore = false;

					} else {
						notifyRefreshCompleted();
						lsvMyCardActual.removeFooterView(footerViewLoadMore);
						isLoadingMore = false;
					}
				}

				@Override
				public void onSuccess(String json) {

					// A refresh empties both lists and the card table before the new first page is
					// added, and any exception from the delete is ignored.
					if (reFresh) {
						try {
							listMerchant.clear();
							listMerchantOnePage.clear();
							DatabaseUtility.deleteAllItems(MyCardsScreen.this, DBKeyConfig.TABLE_CARD);
						} catch (Exception e) {

						}

					}

					// Incremented before parsing, so the next offset already skips this page: 0
					// becomes 1, and the next request starts at row 20.
					CURRENT_PAGE++;

					listMerchantOnePage = ParserUtility.parserGetMerchant(json);

					DebugLog.logDB(TAG, "List size : " + listMerchantOnePage.size() + " PAGE : " + CURRENT_PAGE);
					// With 13 rows, 13 < 20 ends paging. With exactly 20 rows, paging stays on and
					// the next request is what shows whether more exist.
					if (listMerchantOnePage.size() < NUMBER_ROW_PER_PAGE) {
						lsvMyCardActual.removeFooterView(footerViewLoadMore);
						isLoadMoreable = false;
					}

					listMerchant.addAll(listMerchantOnePage);

					// Add data into data base
					ArrayList<Object> listMerchantTemp = new ArrayList<Object>();
					// The whole accumulated list, not only the new page, is passed to
					// insertListCard each time.
					listMerchantTemp.addAll(listMerchant);
					DatabaseUtility.insertListCard(MyCardsScreen.this, listMerchantTemp);

					DebugLog.i(TAG, "Total list merchant = " + listMerchant.size());

					notifyRefreshCompleted();

					if (MODE_SELECTED == MODE_SORT_BY_NUMBER_POINT) {
						bindDataToListView(MODE_SORT_BY_NUMBER_POINT, isLoadMore);
						DebugLog.w(TAG, "sldFilter: MODE_SELECTED == MODE_SORT_BY_NUMBER_POINT");
					} else {
						bindDataToListView(MODE_SORT_BY_DISTANCE, isLoadMore);
						DebugLog.w(TAG, "sldFilter: MODE_SELECTED == MODE_SORT_BY_DISTANCE");
					}

					isLoadingMore = false;
					// Only the success path updates the empty-list label.
					showStringNoMessage();
				}

			}, GlobalValue.userInfo.getUserId(), NUMBER_ROW_PER_PAGE, CURRENT_PAGE
					* NUMBER_ROW_PER_PAGE, latitude, longtitude, true, isShowDialog, sendPosition);
		} else {

			// Marks the session as logged out and offline. isAttemptingToRelog is cleared only
			// when the app moves from online to offline. Paging is then switched off and the full
			// stored list is loaded with the query that matches the sort mode.
			GlobalValue.loggined = false;
			if (!GlobalValue.isInOfflineMode) {
				GlobalValue.isAttemptingToRelog = false;
			}
			GlobalValue.isInOfflineMode = true;

			CURRENT_PAGE = 0;
			lsvMyCardActual.removeFooterView(footerViewLoadMore);
			isLoadMoreable = false;
			notifyRefreshCompleted();

			listMerchant.clear();

			if (MODE_SELECTED == MODE_SORT_BY_NUMBER_POINT) {
				listMerchant.addAll(DatabaseUtility.getListCardByPoints(this));
				bindDataToListView(MODE_SORT_BY_NUMBER_POINT, isLoadMore);
				DebugLog.w(TAG, "sldFilter: MODE_SELECTED == MODE_SORT_BY_NUMBER_POINT");
			} else {
				listMerchant.addAll(DatabaseUtility.getListCardByDistance(this));
				bindDataToListView(MODE_SORT_BY_DISTANCE, isLoadMore);
				DebugLog.w(TAG, "sldFilter: MODE_SELECTED == MODE_SORT_BY_DISTANCE");
			}

			isLoadingMore = false;
		}
	}

	private void showStringNoMessage() {
		// The label is shown for an empty list and hidden, though still taking space, otherwise.
		if (listMerchant.size() == 0) {
			lblNoMessage.setVisibility(View.VISIBLE);
		} else {
			lblNoMessage.setVisibility(View.INVISIBLE);
		}
	}

	private void notifyRefreshCompleted() {
		// Posts to the UI thread, so it can be called from the web-service callbacks.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				lsvMyCard.onRefreshComplete();

			}
		});

	}

	/**
	 * Pages by scroll position. loading starts true; when totalItemCount grows past previousTotal,
	 * the load is taken as finished and CURRENT_PAGE is advanced. With 20 items, 8 visible and the
	 * first visible at 8, 20 - 8 = 12 is at most 8 + 5 = 13, so another page is requested.
	 */
	public class EndlessScrollListener implements AbsListView.OnScrollListener {

		private int visibleThreshold = 5;
		private int previousTotal = 0;
		private boolean loading = true;

		public EndlessScrollListener() {
		}

		public EndlessScrollListener(int visibleThreshold) {
			this.visibleThreshold = visibleThreshold;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (loading) {
				if (totalItemCount > previousTotal) {
					loading = false;
					previousTotal = totalItemCount;
					CURRENT_PAGE++;
				}
			}
			if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
				DebugLog.e(TAG, "Start Load more");
				initData(sendPosition, false, false, true);
				loading = true;
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

	}

	/**
	 * Sorts listMerchant in place by the given mode and then notifies the adapter.
	 */
	private void bindDataToListView(final int mode, boolean isLoadMore) {
		// When the list is null or empty nothing is sorted and the footer is left as it is; the
		// adapter is notified either way, so an emptied list is shown empty.
		if (listMerchant != null && listMerchant.size() > 0) {
			if (mode == MODE_SORT_BY_DISTANCE) {
				Collections.sort(listMerchant, new Comparator<MerchantListInfo>() {
					@Override
					public int compare(MerchantListInfo entry1, MerchantListInfo entry2) {
						// Each comparison rebuilds the GeoPoints from degrees times 1e6 and
						// recomputes both distances from the shared position, giving nearest
						// first.
						GeoPoint mLocation = new GeoPoint(GlobalValue.mLatitudeE6, GlobalValue.mLongtitudeE6);
						GeoPoint merchantLocation1 = new GeoPoint((int) (entry1.getLatitude() * 1e6),
								(int) (entry1.getLongtitude() * 1e6));
						GeoPoint merchantLocation2 = new GeoPoint((int) (entry2.getLatitude() * 1e6),
								(int) (entry2.getLongtitude() * 1e6));

						float distance1 = LocationUtility.getDistanceBetween(mLocation, merchantLocation1);
						float distance2 = LocationUtility.getDistanceBetween(mLocation, merchantLocation2);

						return Float.compare(distance1, distance2);
					}
				});
			} else {
				Collections.sort(listMerchant, new Comparator<MerchantListInfo>() {
					@Override
					public int compare(MerchantListInfo entry1, MerchantListInfo entry2) {
						// Sorts by points in descending order: with entry1 at 50 and entry2 at
						// 120, 120 - 50 = 70 is positive, so the 120-point card comes first.
						return entry2.getNumberPoint() - entry1.getNumberPoint();
					}
				});
			}
			lsvMyCardActual.removeFooterView(footerViewLoadMore);
		}
		merchantAdapter.notifyDataSetChanged();
	}

	private void bindEmptyListData() {
		// Creates the list only once, and the adapter is built on that instance.
		if (listMerchant == null) {
			listMerchant = new ArrayList<MerchantListInfo>();
		}
		merchantAdapter = new MerchantListAdapter(self, listMerchant);
		lsvMyCardActual.setAdapter(merchantAdapter);
	}

	/**
	 * Created on the activity's thread, so the runnables it posts run there.
	 */
	private Handler handler = new Handler();
	/**
	 * Resets paging and drops the footer, then requests a refreshed first page without a dialog.
	 */
	private Runnable refreshRunnable = new Runnable() {
		public void run() {
			CURRENT_PAGE = 0;
			isLoadMoreable = true;
			isLoadingMore = false;
			lsvMyCardActual.removeFooterView(footerViewLoadMore);
			merchantAdapter.notifyDataSetChanged();
			initData(sendPosition, false, true, false);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterBaseActivityReceiver();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			// The back key quits through the parent activity and is reported as handled. Other
			// keys keep their default handling.
			quitApp(this.getParent());
			ret = true;
			break;

		default:
			ret = super.onKeyUp(keyCode, event);
			break;
		}

		return ret;
	}
}

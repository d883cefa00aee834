/*
 * Shows a paged list of merchants near the stored location, fetched from a web service and cached
 * in a local database for offline use. onCreate builds the header, the pull-to-refresh list and
 * its adapter, then loads the first page. initData is the one loader: with no network or in
 * offline mode it fills the shared GlobalValue.listMerchantInfo from the database, otherwise it
 * requests one page whose offset comes from CURRENT_PAGE. Pull-to-refresh, a location change on
 * resume and reaching the last row all reset or advance the paging fields before calling it.
 */
package com.vellero.youfidcustomer.app.tab.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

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
import com.vellero.youfidcustomer.app.utility.DebugLog;
import com.vellero.youfidcustomer.app.utility.NetworkUtility;
import com.vellero.youfidcustomer.app.utility.OfflineModeUtility;
import com.vellero.youfidcustomer.app.widget.pulltorefresh.PullToRefreshBase;
import com.vellero.youfidcustomer.app.widget.pulltorefresh.PullToRefreshView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

public class ListMerchantHomeScreen extends AppBaseActivity
{
	/**
	 * Log tag for this screen's DebugLog calls.
	 */
	private String								TAG						= "ListMerchantHomeScreen";

	private PullToRefreshView					lsvMerchant;

	private ListView							lsvMerchantActual;

	private MerchantListAdapter					merchantAdapter;

	private View								footerViewLoadMore;

	/**
	 * Page size, sent both as the request limit and as the multiplier for the offset.
	 */
	private static int							NUMBER_ROW_PER_PAGE	= 20;

	/**
	 * Number of pages loaded so far; the next request starts at NUMBER_ROW_PER_PAGE *
	 * CURRENT_PAGE, so with 2 pages loaded the offset is 40.
	 */
	private int									CURRENT_PAGE			= 0;

	/**
	 * Set false once a page comes back short or the screen falls back to offline data, which stops
	 * further load-more requests.
	 */
	private boolean								isLoadMoreable			= true;

	/**
	 * True while a load-more request is in flight, so reaching the last row again does not start a
	 * second one.
	 */
	private boolean								isLoadingMore			= false;

	/**
	 * Holds only the most recently parsed page, so its size can be compared with the page size.
	 */
	private ArrayList<MerchantListInfo>		listMerchantOnePage = new ArrayList<MerchantListInfo>();

	private OfflineModeUtility relog;
	
	/**
	 * Posts the refresh work from the pull-to-refresh callback.
	 */
	private Handler								handler					= new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Paired with unRegisterBaseActivityReceiver in onDestroy.
		registerBaseActivityReceiver();
		setContentView(R.layout.page_list_merchant);
		DebugLog.e(TAG, "onCreate");
		relog = new OfflineModeUtility(this);

		// Header views must exist before initUI, which sets their title and map button.
		initHeaderUI();
		initUI();
		// Runs after initUI because initData uses the list view, footer and adapter created there.
		initData(true, true, false);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		DebugLog.e(TAG, "onResume");
		// Records whether the network location provider is on, each time the screen comes back.
		LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		boolean isLocationEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		GlobalValue.preferences.setIsLocationEnabled(isLocationEnable);
		
		relog.loginAttempt();

		// A pending location change restarts paging from the first page and reloads with a dialog.
		if (GlobalValue.locationNeedUpdate)
		{
			CURRENT_PAGE = 0;
			GlobalValue.locationNeedUpdate = false;
			isLoadMoreable = true;
			isLoadingMore = false;
			initData(true, true, false);
		}
	}
	
	/**
	 * Reruns the onResume checks, including a reload if the location changed while offline.
	 */
	public void resumeAfterRelog(){
		onResume();
	}
	
	/**
	 * Pull-to-refresh work: resets paging, then reloads without a dialog and with reFresh set, so
	 * a success clears the old list and cache.
	 */
	private Runnable	refreshRunnable	= new Runnable()
										{
											@Override
											public void run()
											{
												CURRENT_PAGE = 0;
												isLoadMoreable = true;
												isLoadingMore = false;
												lsvMerchantActual.removeFooterView(footerViewLoadMore);
												merchantAdapter.notifyDataSetChanged();
												initData(false, true, false);
											}
										};

	private void initUI()
	{
		if (lblHeaderTitle != null)
			lblHeaderTitle.setText(R.string.strMerchant_list_title);
		if (btnHeaderLeft != null)
		{
			btnHeaderLeft.setBackgroundResource(R.drawable.ic_map);
			btnHeaderLeft.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					gotoActivityInGroup(self, GoogleMapActivity.class);
				}
			});
		}
		initUIListMerchant();
		bindDataToListView();
	}

	private void initUIListMerchant()
	{
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerViewLoadMore = layoutInflater.inflate(R.layout.layout_footer_loadmore, null, false);
		lsvMerchant = (PullToRefreshView) findViewById(R.id.lsvMerchant);
		lsvMerchantActual = lsvMerchant.getRefreshableView();

		lsvMerchant.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// Shows the refresh time in the pull-to-refresh label, e.g. "(Dernière mise à
				// jour: 05/03/2024 14:30)".
				lsvMerchant.setLastUpdatedLabel("(Dernière mise à jour: "
						+ (new SimpleDateFormat("dd/MM/yyyy HH:mm")).format(System.currentTimeMillis()) + ")");
				handler.post(refreshRunnable);
			}
		});

		lsvMerchantActual.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
			{
				Bundle mData = new Bundle();
				// The clicked position is offset by one from the index in
				// GlobalValue.listMerchantInfo, so row 1 maps to merchant 0.
				mData.putString(WebServiceConfig.KEY_MERCHANT_ID, GlobalValue.listMerchantInfo.get(pos - 1).getId());
				mData.putString(WebServiceConfig.KEY_MERCHANT_NAME, GlobalValue.listMerchantInfo.get(pos - 1).getName());
				mData.putString(WebServiceConfig.KEY_MERCHANT_ADDRESS, GlobalValue.listMerchantInfo.get(pos - 1).getAddress());
				mData.putString(WebServiceConfig.KEY_MERCHANT_LOGO, GlobalValue.listMerchantInfo.get(pos - 1).getUrlImage());
				mData.putInt(WebServiceConfig.KEY_NB_PTS, GlobalValue.listMerchantInfo.get(pos - 1).getNumberPoint());
				mData.putDouble(WebServiceConfig.KEY_LONGITUDE, GlobalValue.listMerchantInfo.get(pos - 1).getLongtitude());
				mData.putDouble(WebServiceConfig.KEY_LATITUDE, GlobalValue.listMerchantInfo.get(pos - 1).getLatitude());
				gotoActivityInGroup(self, MerchantDetailScreen.class, mData);
			}
		});

		lsvMerchant.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
		{
			@Override
			public void onLastItemVisible()
			{
				DebugLog.d(TAG, "On last item visible : isLoading : " + isLoadingMore + " Can loadmore : " + isLoadMoreable);
				// Only one load-more runs at a time, and none after the last page; otherwise the
				// loading footer is removed.
				if (isLoadMoreable && !isLoadingMore)
				{
					lsvMerchantActual.addFooterView(footerViewLoadMore);
					initData(false, false, true);
				}
				else
				{
					lsvMerchantActual.removeFooterView(footerViewLoadMore);
				}
			}
		});
	}

	/**
	 * isShowDialog is passed to the request, reFresh makes a successful response replace the list
	 * and cache instead of appending, and isLoadMore marks a load-more as in flight.
	 */
	public void initData(final boolean isShowDialog, final boolean reFresh, boolean isLoadMore)
	{
		String userId = GlobalValue.userInfo.getUserId();
		// Coordinates are stored as microdegrees, e.g. 48856613 becomes "48.856613".
		String latitude = String.valueOf(GlobalValue.mLatitudeE6 / 1E6);
		String longtitude = String.valueOf(GlobalValue.mLongtitudeE6 / 1E6);
		if (isLoadMore)
		{
			DebugLog.e(TAG, "Start load more data");
			isLoadingMore = true;
		}

		// Offline path: switches to offline mode, stops paging and shows the cached merchants
		// sorted with MerchantInfoCompare.
		if (!NetworkUtility.getInstance(this).isNetworkAvailable() || GlobalValue.isInOfflineMode)
		{
			GlobalValue.loggined = false;
			if(!GlobalValue.isInOfflineMode)
			{
				// Only clears the relog flag when entering offline mode, not when already in it.
				GlobalValue.isAttemptingToRelog = false;
			}
			GlobalValue.isInOfflineMode = true;
			CURRENT_PAGE = 0;
			isLoadMoreable = false;
			lsvMerchantActual.removeFooterView(footerViewLoadMore);
			GlobalValue.listMerchantInfo.clear();
			GlobalValue.listMerchantInfo.addAll(DatabaseUtility.getListMerchand(this));
			Collections.sort(GlobalValue.listMerchantInfo, new MerchantInfoCompare());
			notifyRefreshCompleted();
			isLoadingMore = false;
			merchantAdapter.notifyDataSetChanged();
			lsvMerchantActual.removeFooterView(footerViewLoadMore);
			return ;
		}

		ModelManager.getMerchantList(self.getParent(), new ModelManagerListener()
		{
			@Override
			public void onWSError()
			{
				if(GlobalValue.isInOfflineMode)
				{
					GlobalValue.loggined = false;
					if(!GlobalValue.isInOfflineMode)
					{
						GlobalValue.isAttemptingToRelog = false;
					}
					GlobalValue.isInOfflineMode = true;
					CURRENT_PAGE = 0;
					isLoadMoreable = false;
					lsvMerchantActual.removeFooterView(footerViewLoadMore);
					GlobalValue.listMerchantInfo.clear();
					GlobalValue.listMerchantInfo.addAll(DatabaseUtility.getListMerchand(self));
					Collections.sort(GlobalValue.listMerchantInfo, new MerchantInfoCompare());
					notifyRefreshCompleted();
					isLoadingMore = false;
					merchantAdapter.notifyDataSetChanged();
					lsvMerchantActual.removeFooterView(footerViewLoadMore);
				}
				else
				{
					notifyRefreshCompleted();
					lsvMerchant.setVisibility(View.VISIBLE);
					lsvMerchantActual.removeFooterView(footerViewLoadMore);
					isLoadingMore = false;
				}
			}

			@Override
			public void onSuccess(String response)
			{
				// On refresh the in-memory list, the page buffer and the merchant table are
				// emptied before the new page is added; exceptions from this are ignored.
				if (reFresh)
				{
					try
					{
						GlobalValue.listMerchantInfo.clear();
						listMerchantOnePage.clear();
						DatabaseUtility.deleteAllItems(ListMerchantHomeScreen.this, DBKeyConfig.TABLE_MERCHANT);
					}
					catch (Exception e)
					{
					}
				}
				// The page count rises only when a response arrives, so a failed request keeps the
				// same offset for the next try.
				CURRENT_PAGE++;
				listMerchantOnePage = ParserUtility.parserGetMerchant(response);
				DebugLog.logDB(TAG, "Merchant List One Page : " + listMerchantOnePage.size() + "   PAGE  : " + CURRENT_PAGE);
				// A page shorter than the page size, e.g. 13 of 20 rows, is treated as the last
				// one.
				if (listMerchantOnePage.size() < NUMBER_ROW_PER_PAGE)
				{
					isLoadMoreable = false;
					lsvMerchantActual.removeFooterView(footerViewLoadMore);
				}
				GlobalValue.listMerchantInfo.addAll(listMerchantOnePage);
				
				// The whole accumulated list, not just this page, is passed to the database
				// insert.
				ArrayList<Object> listMerchantTemp = new ArrayList<Object>();
				listMerchantTemp.addAll(GlobalValue.listMerchantInfo);
				DatabaseUtility.insertListMerchant(ListMerchantHomeScreen.this, listMerchantTemp);

				DebugLog.d("---------", "---------");
				DebugLog.i("refresh", "size tab 1: " + GlobalValue.listMerchantInfo.size());
				Collections.sort(GlobalValue.listMerchantInfo, new MerchantInfoCompare());
				notifyRefreshCompleted();
				isLoadingMore = false;
				merchantAdapter.notifyDataSetChanged();
				lsvMerchantActual.removeFooterView(footerViewLoadMore);
			}
		}, userId, NUMBER_ROW_PER_PAGE, NUMBER_ROW_PER_PAGE * CURRENT_PAGE, latitude, longtitude, false, isShowDialog, true);
	}

	private void notifyRefreshCompleted()
	{
		// Runs through runOnUiThread so the pull-to-refresh view is updated on the UI thread
		// whichever thread calls this.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				lsvMerchant.onRefreshComplete();
			}
		});
	}

	private void bindDataToListView()
	{
		// The adapter is given GlobalValue.listMerchantInfo itself; loads change that list in
		// place and then call notifyDataSetChanged.
		merchantAdapter = new MerchantListAdapter(self, GlobalValue.listMerchantInfo);
		lsvMerchantActual.setAdapter(merchantAdapter);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		unRegisterBaseActivityReceiver();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Back on key release quits the app through the parent activity and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			quitApp(getParent());
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

}

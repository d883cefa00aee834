/*
 * Shows a user's stored messages in two pull-to-refresh lists, promos and recus, switched by two
 * header buttons, each loaded from the local database and sorted largest id first with
 * MessageInfoComparator. A pull on either list posts initData through a Handler; with network and
 * no offline mode it fetches messages from the web service, stores them, prunes expired ones and
 * reloads the pulled tab's list, otherwise it switches the GlobalValue flags to offline and
 * reloads both lists from the database. bindDataToList rebuilds both adapters and recomputes
 * GlobalValue.badgeNumber. Adapter row callbacks come back through RowListioner to open a detail
 * dialog, the merchant screen or a delete confirmation.
 */
package com.vellero.youfidcustomer.app.tab.myoffers;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellero.youfidcustomer.app.AppBaseActivity;
import com.vellero.youfidcustomer.app.R;
import com.vellero.youfidcustomer.app.config.GlobalValue;
import com.vellero.youfidcustomer.app.config.WebServiceConfig;
import com.vellero.youfidcustomer.app.database.DatabaseUtility;
import com.vellero.youfidcustomer.app.dialog.DialogQuestionListener;
import com.vellero.youfidcustomer.app.dialog.DialogQuestionNoTitle;
import com.vellero.youfidcustomer.app.dialog.DialogQuestionStyleTwo;
import com.vellero.youfidcustomer.app.gui.adapter.MessageListAdapter;
import com.vellero.youfidcustomer.app.gui.adapter.RowListioner;
import com.vellero.youfidcustomer.app.modelmanager.ModelManager;
import com.vellero.youfidcustomer.app.modelmanager.ModelManagerListener;
import com.vellero.youfidcustomer.app.modelmanager.ParserUtility;
import com.vellero.youfidcustomer.app.object.MessageInfo;
import com.vellero.youfidcustomer.app.tab.location.MerchantDetailScreen;
import com.vellero.youfidcustomer.app.utility.DebugLog;
import com.vellero.youfidcustomer.app.utility.NetworkUtility;
import com.vellero.youfidcustomer.app.utility.OfflineModeUtility;
import com.vellero.youfidcustomer.app.widget.pulltorefresh.PullToRefreshBase;
import com.vellero.youfidcustomer.app.widget.pulltorefresh.PullToRefreshView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

public class MyOffersScreen extends AppBaseActivity implements
		View.OnClickListener, RowListioner {
	private String TAG = "MyOffersScreen";
	private LinearLayout layoutBtnPromos;
	private LinearLayout layoutBtnRecus;
	private RelativeLayout layoutMain;
	private TextView lblPromos;
	private TextView lblRecus;
	private ListView lvMyOfferPromos;
	private ListView lvMyOfferRecus;
	private PullToRefreshView pullToRefreshViewPromos;
	private PullToRefreshView pullToRefreshViewRecus;
	private TextView lblNoMessage;

	private MessageListAdapter messageListAdapterPromos;
	private MessageListAdapter messageListAdapterRecus;

	private String userId;
	/**
	 * Read from preferences at the start of each initData and passed to ModelManager.getMessage.
	 */
	private String lastOfferId;

	/**
	 * Holds the parsed result of the latest successful fetch, before it is written to the
	 * database.
	 */
	private ArrayList<MessageInfo> listMessagesTemp;
	private ArrayList<MessageInfo> listAllMessages;
	/**
	 * Backing lists for the two adapters; initUI and initData replace them with fresh database
	 * results, while a delete removes entries in place.
	 */
	private ArrayList<MessageInfo> listMessagesPromos;
	private ArrayList<MessageInfo> listMessagesRecus;

	/**
	 * Static, so the selected tab is shared by every instance of this activity; initUI resets it
	 * to true each time it runs.
	 */
	private static boolean MODE_PROMOS_SELECTED = true;

	/**
	 * Its loginAttempt runs on every onResume.
	 */
	private OfflineModeUtility relog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unRegisterBaseActivityReceiver in onDestroy.
		registerBaseActivityReceiver();
		setContentView(R.layout.page_myoffer);
		DebugLog.e(TAG, "onCreate");

		relog = new OfflineModeUtility(this);
		// Must run before bindDataToList, which needs the list views and message lists that initUI
		// sets up.
		initUI();
		bindDataToList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		DebugLog.e(TAG, "onResume");

		relog.loginAttempt();
		// Only messageNeedUpdate is cleared here; while newMessage stays true, every resume
		// rebuilds the screen and resets it to the promos tab.
		if (GlobalValue.newMessage || GlobalValue.messageNeedUpdate) {
			GlobalValue.messageNeedUpdate = false;

			DebugLog.i(TAG, "Have the new notify message");
			initUI();
			bindDataToList();
		}
	}

	/**
	 * Reruns the whole onResume body, including another loginAttempt and the reload check.
	 */
	public void resumeAfterRelog() {
		onResume();
	}

	private void initUI() {
		initHeaderUI();

		// Used for the database queries in this screen, while the offline branch of initData reads
		// the id from preferences again and the web call uses GlobalValue.userInfo.
		userId = GlobalValue.preferences.getUserId();

		lblNoMessage = (TextView) findViewById(R.id.strNoMessage);

		// Starting from empty lists means that if a database call throws, the sorts and adapters
		// still get a list; if only the recus query fails, promos stays loaded and recus stays
		// empty.
		listMessagesPromos = new ArrayList<MessageInfo>();
		listMessagesRecus = new ArrayList<MessageInfo>();
		try {
			listMessagesPromos = DatabaseUtility.getListMessagesPromo(self,
					userId);
			listMessagesRecus = DatabaseUtility.getListMessagesRecu(self,
					userId);

			DebugLog.i(TAG, "listMessages Promus: size = "
					+ listMessagesPromos.size());
			DebugLog.i(TAG, "listMessages Recu: size = "
					+ listMessagesRecus.size());
		} catch (Exception e) {
		}

		Collections.sort(listMessagesPromos, new MessageInfoComparator());
		Collections.sort(listMessagesRecus, new MessageInfoComparator());

		btnHeaderLeft.setVisibility(View.GONE);
		lblHeaderTitle.setText(getString(R.string.str_title_tab_offer));

		// Each PullToRefreshView wraps a ListView; the inner lists are what receive the adapters.
		pullToRefreshViewPromos = (PullToRefreshView) findViewById(R.id.lsvMyOffer1);
		pullToRefreshViewRecus = (PullToRefreshView) findViewById(R.id.lsvMyOffer2);
		lvMyOfferPromos = pullToRefreshViewPromos.getRefreshableView();
		lvMyOfferRecus = pullToRefreshViewRecus.getRefreshableView();

		// add pull list
		pullToRefreshViewPromos
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Stamps the label with the current time in dd/MM/yyyy HH:mm form, then
						// posts initData(true, "1") instead of calling it inside the refresh
						// callback.
						pullToRefreshViewPromos
								.setLastUpdatedLabel("(Dernière mise à jour: "
										+ new SimpleDateFormat(
												"dd/MM/yyyy HH:mm")
												.format(System
														.currentTimeMillis())
										+ ")");
						handlerPromos.post(runnablePromos);
					}
				});

		pullToRefreshViewRecus
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh() {
						pullToRefreshViewRecus
								.setLastUpdatedLabel("(Dernière mise à jour: "
										+ new SimpleDateFormat(
												"dd/MM/yyyy HH:mm")
												.format(System
														.currentTimeMillis())
										+ ")");
						handlerRecus.post(runnableRecus);
					}
				});

		layoutBtnPromos = (LinearLayout) findViewById(R.id.layoutBtnPromos);
		layoutBtnPromos.setOnClickListener(this);

		layoutBtnRecus = (LinearLayout) findViewById(R.id.layoutBtnRecus);
		layoutBtnRecus.setOnClickListener(this);

		layoutMain = (RelativeLayout) findViewById(R.id.layoutMain);

		lblPromos = (TextView) findViewById(R.id.lblPromos);
		lblRecus = (TextView) findViewById(R.id.lblRecus);

		// Every initUI run shows the promos tab again, whatever tab was selected before.
		MODE_PROMOS_SELECTED = true;
		lblPromos.setBackgroundResource(R.drawable.my_left_button_blue_with_corners);
		lblRecus.setBackgroundResource(R.drawable.my_right_button_gray_with_corners);
		pullToRefreshViewPromos.setVisibility(View.VISIBLE);
		pullToRefreshViewRecus.setVisibility(View.GONE);

	}

	/**
	 * Index "1" refreshes the promos list and "2" the recus list; isPullToRefresh reaches the web
	 * call inverted as its last argument.
	 */
	private void initData(final boolean isPullToRefresh, final String index) {
		lastOfferId = GlobalValue.preferences.getLastOfferId();

		if (NetworkUtility.getInstance(MyOffersScreen.this)
				.isNetworkAvailable() && !GlobalValue.isInOfflineMode) {
			ModelManager.getMessage(self.getParent(),
					new ModelManagerListener() {
						@Override
						public void onWSError() {
							// Only when offline mode is already set does an error reload both
							// lists from the database; otherwise it just stops the refresh spinner
							// and keeps the current lists.
							if (GlobalValue.isInOfflineMode) {
								GlobalValue.loggined = false;
								if (!GlobalValue.isInOfflineMode) {
									GlobalValue.isAttemptingToRelog = false;
								}
								GlobalValue.isInOfflineMode = true;
								DatabaseUtility.deleteExpiredMessage(self);
								listMessagesPromos = DatabaseUtility
										.getListMessagesPromo(self,
												GlobalValue.preferences
														.getUserId());
								Collections.sort(listMessagesPromos,
										new MessageInfoComparator());
								listMessagesRecus = DatabaseUtility
										.getListMessagesRecu(self,
												GlobalValue.preferences
														.getUserId());
								Collections.sort(listMessagesRecus,
										new MessageInfoComparator());
								if (index.equals("1")) {
									notifyRefreshCompleted("1");
									showStringNoMessage(listMessagesPromos);
								} else {
									notifyRefreshCompleted("2");
									showStringNoMessage(listMessagesRecus);
								}
								bindDataToList();
							} else {
								if (index.equals("1")) {
									notifyRefreshCompleted("1");
								} else {
									notifyRefreshCompleted("2");
								}
							}
						}

						@Override
						public void onSuccess(String json) {
							// The parsed messages are copied into an ArrayList<Object> for
							// insertListMessage, and expired rows are deleted after the insert so
							// newly fetched expired messages are pruned too.
							listMessagesTemp = ParserUtility
									.parserGetMessage(json);
							ArrayList<Object> listMessageTemp = new ArrayList<Object>();
							listMessageTemp.addAll(listMessagesTemp);

							DatabaseUtility.insertListMessage(self,
									listMessageTemp);
							DatabaseUtility.deleteExpiredMessage(self);

							// Only the pulled tab's list is reloaded from the database; the other
							// keeps its old contents, although bindDataToList below rebuilds both
							// adapters.
							if (index.equals("1")) {
								notifyRefreshCompleted("1");

								listMessagesPromos = DatabaseUtility
										.getListMessagesPromo(self, userId);
								Collections.sort(listMessagesPromos,
										new MessageInfoComparator());
								for (MessageInfo item : listMessagesPromos) {
									DebugLog.e("-->",
											"id: " + item.getId());
								}
								showStringNoMessage(listMessagesPromos);
							} else {
								notifyRefreshCompleted("2");

								listMessagesRecus = DatabaseUtility
										.getListMessagesRecu(self, userId);
								Collections.sort(listMessagesRecus,
										new MessageInfoComparator());
								showStringNoMessage(listMessagesRecus);
							}
							bindDataToList();
						}
					}, GlobalValue.userInfo.getUserId(), lastOfferId, false,
					!isPullToRefresh);
		} else {
			// No network or offline mode: marks the user logged out and offline, resetting
			// isAttemptingToRelog only when coming from online, then serves both lists from the
			// database.
			GlobalValue.loggined = false;
			if (!GlobalValue.isInOfflineMode) {
				GlobalValue.isAttemptingToRelog = false;
			}
			GlobalValue.isInOfflineMode = true;
			DatabaseUtility.deleteExpiredMessage(self);
			listMessagesPromos = DatabaseUtility.getListMessagesPromo(self,
					GlobalValue.preferences.getUserId());
			Collections.sort(listMessagesPromos, new MessageInfoComparator());
			listMessagesRecus = DatabaseUtility.getListMessagesRecu(self,
					GlobalValue.preferences.getUserId());
			Collections.sort(listMessagesRecus, new MessageInfoComparator());
			if (index.equals("1")) {
				notifyRefreshCompleted("1");
				showStringNoMessage(listMessagesPromos);
			} else {
				notifyRefreshCompleted("2");
				showStringNoMessage(listMessagesRecus);
			}
			bindDataToList();
		}
	}

	/**
	 * One label serves both tabs; INVISIBLE keeps its layout space while hidden.
	 */
	private void showStringNoMessage(ArrayList<MessageInfo> list) {
		if (list.size() == 0) {
			lblNoMessage.setVisibility(View.VISIBLE);
		} else {
			lblNoMessage.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The no-message label is refreshed here only for the promos tab, and both adapters are
	 * rebuilt as new instances.
	 */
	private void bindDataToList() {
		if (MODE_PROMOS_SELECTED) {
			showStringNoMessage(listMessagesPromos);
		}

		showPromosOffer();
		showRecusOffer();

		GlobalValue.badgeNumber = DatabaseUtility.getBadgeNumber(this, userId,
				false);
	}

	/**
	 * runOnUiThread runs the body at once when already on the UI thread and posts it otherwise; an
	 * index ending in "1" stops the promos spinner, anything else the recus one.
	 */
	private void notifyRefreshCompleted(final String index) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (index.endsWith("1")) {
					pullToRefreshViewPromos.onRefreshComplete();
				} else {
					pullToRefreshViewRecus.onRefreshComplete();
				}
			}
		});
	}

	/**
	 * Created with the activity on its thread, so posted runnables run on that thread's message
	 * loop.
	 */
	private Handler handlerPromos = new Handler();
	private Runnable runnablePromos = new Runnable() {
		@Override
		public void run() {
			initData(true, "1");
		}
	};

	private Handler handlerRecus = new Handler();
	private Runnable runnableRecus = new Runnable() {
		@Override
		public void run() {
			initData(true, "2");
		}
	};

	/**
	 * Switches tab by swapping button backgrounds and list visibility; choosing recus also
	 * recomputes the badge count.
	 */
	@Override
	public void onClick(View v) {
		if (v == layoutBtnPromos) {
			MODE_PROMOS_SELECTED = true;

			lblPromos
					.setBackgroundResource(R.drawable.my_left_button_blue_with_corners);
			lblRecus.setBackgroundResource(R.drawable.my_right_button_gray_with_corners);
			pullToRefreshViewPromos.setVisibility(View.VISIBLE);
			pullToRefreshViewRecus.setVisibility(View.GONE);

			showStringNoMessage(listMessagesPromos);
		} else if (v == layoutBtnRecus) {
			MODE_PROMOS_SELECTED = false;
			lblPromos.setBackgroundResource(R.drawable.my_left_button_gray_with_corners);
			lblRecus.setBackgroundResource(R.drawable.my_right_button_blue_with_corners);

			pullToRefreshViewRecus.setVisibility(View.VISIBLE);
			pullToRefreshViewPromos.setVisibility(View.GONE);

			GlobalValue.badgeNumber = DatabaseUtility.getBadgeNumber(this,
					userId, false);

			showStringNoMessage(listMessagesRecus);
		}
	}

	/**
	 * The parameter hides the static field, so the tab is fixed when the popup is built, not when
	 * Yes is pressed; index is a ListView position read with getItemAtPosition.
	 */
	private void popupDeleteItem(final int index, final boolean MODE_PROMOS_SELECTED) {
		String strDeleteOffre = getString(R.string.str_deleteOffre);
		DialogQuestionNoTitle popup = new DialogQuestionNoTitle(self.getParent(),
				strDeleteOffre, R.string.btn_yes, R.string.btn_no,
				new DialogQuestionListener() {

					@Override
					public void btnOkClick() {
						DebugLog.w(TAG, "MODE_PROMOS_SELECTED = " + MODE_PROMOS_SELECTED);
						if (MODE_PROMOS_SELECTED) {
							MessageInfo item = (MessageInfo) lvMyOfferPromos
									.getItemAtPosition(index);

							// Deletes from the database by id, then removes the entry with the
							// same id, compared ignoring case, from the in-memory list and
							// rebuilds the adapter.
							DatabaseUtility.deleteItem(MyOffersScreen.this,
									userId, item.getId());

							for (int i = 0; i < listMessagesPromos.size(); i++) {
								if (listMessagesPromos.get(i).getId()
										.equalsIgnoreCase(item.getId())) {
									listMessagesPromos.remove(i);

									showPromosOffer();

									try {
										// Scrolls to the row above the removed one, for example to
										// 2 after removing row 3; removing row 0 gives -1, and any
										// exception here is ignored.
										lvMyOfferPromos.smoothScrollToPosition(i - 1);
									} catch (Exception e) {
									}
									break;
								}
							}

							// Recomputed from the database after the delete.
							GlobalValue.badgeNumber = DatabaseUtility
									.getBadgeNumber(self, userId, false);
						} else {
							MessageInfo item = (MessageInfo) lvMyOfferRecus
									.getItemAtPosition(index);

							DatabaseUtility.deleteItem(MyOffersScreen.this,
									userId, item.getId());

							for (int i = 0; i < listMessagesRecus.size(); i++) {
								if (listMessagesRecus.get(i).getId()
										.equalsIgnoreCase(item.getId())) {
									listMessagesRecus.remove(i);

									showRecusOffer();

									try {
										lvMyOfferRecus.smoothScrollToPosition(i - 1);
									} catch (Exception e) {
									}
									break;
								}
							}
						}
					}

					@Override
					public void btnNoClick() {
					}
				});
		popup.show();
	}

	@Override
	public void crossListionerPromus(int position) {
		DebugLog.e(TAG, "Promus = " + position);
		// popupDeleteItem gets position + 1, so callback position 0 reads ListView item 1.
		popupDeleteItem(position + 1, MODE_PROMOS_SELECTED);
	}

	@Override
	public void rowListionnerPromus(int position) {
		DebugLog.e("-------", "-------");
		DebugLog.e(TAG, "Promus = " + position);
		// Indexes the list directly with position, then marks the message checked in the database
		// before recomputing the badge.
		final MessageInfo selectMessage = listMessagesPromos.get(position);
		showDialogDetailOffer(selectMessage);

		String id = selectMessage.getId();
		DatabaseUtility.setCheckMessage(this, id, userId, true);

		GlobalValue.badgeNumber = DatabaseUtility.getBadgeNumber(this, userId,
				false);

	}

	@Override
	public void crossListionerRecus(int position) {
		DebugLog.e(TAG, "Recus = " + position);
		popupDeleteItem(position + 1, MODE_PROMOS_SELECTED);
	}

	@Override
	public void rowListionnerRecus(int position) {
		DebugLog.e(TAG, "Recus = " + position);
		// Recus rows open the merchant screen directly, with no dialog.
		gotoMerchantDetail(listMessagesRecus.get(position));
	}

	/**
	 * A new adapter is built on each call and given this activity as its row listener, so row taps
	 * and delete taps come back to the RowListioner methods.
	 */
	private void showPromosOffer() {
		messageListAdapterPromos = new MessageListAdapter(self,
				listMessagesPromos, MessageListAdapter.ROW_ITEM_OFFERS_PROMES);
		messageListAdapterPromos.listener(this);
		lvMyOfferPromos.setAdapter(messageListAdapterPromos);
	}

	private void showRecusOffer() {
		messageListAdapterRecus = new MessageListAdapter(self,
				listMessagesRecus, MessageListAdapter.ROW_ITEM_OFFERS_RECUS);
		messageListAdapterRecus.listener(this);
		lvMyOfferRecus.setAdapter(messageListAdapterRecus);
	}

	private void showDialogDetailOffer(final MessageInfo selectMessage) {
		// The first button, labelled btn_detail, triggers btnOkClick and opens the merchant
		// screen; the other button only closes the dialog.
		new DialogQuestionStyleTwo(self.getParent(), selectMessage.getMessage(),
				selectMessage.getDetail(), R.string.btn_detail,
				R.string.btn_ok, new DialogQuestionListener() {
					@Override
					public void btnOkClick() {
						gotoMerchantDetail(selectMessage);
					}

					@Override
					public void btnNoClick() {
					}
				}).show();
	}

	private void gotoMerchantDetail(final MessageInfo selectMessage) {
		// Passes the merchant id, name and logo plus a FROM_MY_OFFER flag set to the string
		// "TRUE".
		Bundle bundle = new Bundle();
		bundle.putString("FROM_MY_OFFER", "TRUE");
		bundle.putString(WebServiceConfig.KEY_MERCHANT_ID,
				selectMessage.getMerchantId());
		bundle.putString(WebServiceConfig.KEY_MERCHANT_NAME,
				selectMessage.getMerchantName());
		bundle.putString(WebServiceConfig.KEY_MERCHANT_LOGO,
				selectMessage.getLogo());
		// Opened inside the activity group through the inherited gotoActivityInGroup.
		gotoActivityInGroup(self, MerchantDetailScreen.class, bundle);
	}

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
		// Releasing the back key calls quitApp on the parent and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			quitApp(getParent());
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}

/*
 * Shows one merchant's details, products and contact actions. The launching Intent supplies the
 * merchant's id plus fallback name, address, logo, points and coordinates. The full
 * MerchantDetailInfo comes from the web service when the network is up and the app is not offline,
 * and is cached in the local database; otherwise it is read from that database. bindDataToUI fills
 * the views from the loaded record, or from the Intent values when none was found, and only then
 * reveals the main layout. Clicks switch between the detail and product panels, or open dialogs
 * and intents that need the loaded record.
 */
package com.vellero.youfidcustomer.app.tab.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vellero.youfidcustomer.app.AppBaseActivity;
import com.vellero.youfidcustomer.app.AppParent;
import com.vellero.youfidcustomer.app.R;
import com.vellero.youfidcustomer.app.config.GlobalValue;
import com.vellero.youfidcustomer.app.config.WebServiceConfig;
import com.vellero.youfidcustomer.app.database.DatabaseUtility;
import com.vellero.youfidcustomer.app.dialog.DialogMessage;
import com.vellero.youfidcustomer.app.dialog.DialogQuestion;
import com.vellero.youfidcustomer.app.dialog.DialogQuestionListener;
import com.vellero.youfidcustomer.app.gui.adapter.ProductAdapter;
import com.vellero.youfidcustomer.app.modelmanager.ModelManager;
import com.vellero.youfidcustomer.app.modelmanager.ModelManagerListener;
import com.vellero.youfidcustomer.app.modelmanager.ParserUtility;
import com.vellero.youfidcustomer.app.object.MerchantDetailInfo;
import com.vellero.youfidcustomer.app.utility.DebugLog;
import com.vellero.youfidcustomer.app.utility.FormatUtil;
import com.vellero.youfidcustomer.app.utility.LocationUtility;
import com.vellero.youfidcustomer.app.utility.NetworkUtility;
import com.vellero.youfidcustomer.app.utility.lazyload.ImageLoader;
import com.google.android.maps.GeoPoint;

public class MerchantDetailScreen extends AppBaseActivity implements
		View.OnClickListener {
	/**
	 * Tag used for DebugLog output from this screen.
	 */
	private String TAG = "MerchantDetailScreen";
	private ListView lsvProduct;
	/**
	 * Values read from the Intent in initData; they are only displayed when merchantInfo could not
	 * be loaded.
	 */
	private String merchantId = "";
	private String merchantName = "";
	private String merchantAddress = "";
	private String merchantLogo = "";
	private int nbPoints = 0;
	private double merchantLongitude = 0;
	private double merchantLatitude = 0;
	private ImageView imgMerchant;
	private TextView lblMerchantAddress;
	private TextView lblMerchantName;
	private TextView lblDistance;
	private TextView lblDistanceUnit;
	private TextView lblNumberPoint;
	private LinearLayout layoutDetailAction;
	private ProductAdapter productAdapter;
	private Button btnDetail;
	private Button btnAdvantage;
	private TextView lblDetail;
	private TextView lblAdvantage;
	private LinearLayout layoutWebsite;
	private LinearLayout layoutPhone;
	private LinearLayout layoutClock;
	private LinearLayout layoutShowPath;
	private LinearLayout layoutBtnDetail;
	private LinearLayout layoutBtnAdvantage;
	private LinearLayout layoutMain;
	private TextView lblGuideCheckIn;
	private TextView lblGuideFirstScan;
	private Button btnCheckIn;

	/**
	 * Null until a web or database load succeeds. The click dialogs check it and do nothing while
	 * it is null.
	 */
	private MerchantDetailInfo merchantInfo;
	private ImageLoader imgLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		DebugLog.e(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		// Registers the base receiver here; onDestroy unregisters it, so the two calls stay
		// paired.
		registerBaseActivityReceiver();
		((AppParent) getApplication()).homeRegister(this);
		setContentView(R.layout.page_merchant_detail);

		// Views are looked up before initData runs, because the offline branch of initData calls
		// bindDataToUI synchronously and needs them.
		initHeaderUI();
		initUI();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		DebugLog.e(TAG, "onResume");
	}

	private void initUI() {
		if (lblHeaderTitle != null) {
			lblHeaderTitle.setText(R.string.btn_detail);
		}
		if (btnHeaderLeft != null) {
			btnHeaderLeft.setVisibility(View.INVISIBLE);
		}
		lsvProduct = (ListView) findViewById(R.id.lsvProduct);
		imgMerchant = (ImageView) findViewById(R.id.imgMerchant);
		lblMerchantAddress = (TextView) findViewById(R.id.lblMerchantAddress);
		lblMerchantName = (TextView) findViewById(R.id.lblMerchantName);
		lblDistance = (TextView) findViewById(R.id.lblDistance);
		lblDistanceUnit = (TextView) findViewById(R.id.lblDistanceUnit);
		lblNumberPoint = (TextView) findViewById(R.id.lblNumberPoint);
		lblGuideFirstScan = (TextView) findViewById(R.id.lblGuideFistScan);
		
		layoutDetailAction = (LinearLayout) findViewById(R.id.layoutDetailAction);
		layoutMain = (LinearLayout) findViewById(R.id.layoutMain);
		layoutClock = (LinearLayout) findViewById(R.id.layoutClock);
		layoutPhone = (LinearLayout) findViewById(R.id.layoutTelephone);
		layoutWebsite = (LinearLayout) findViewById(R.id.layoutWebsite);
		layoutShowPath = (LinearLayout) findViewById(R.id.layoutShowPath);
		btnCheckIn = (Button) findViewById(R.id.btnCheckIn);
		
		layoutClock.setOnClickListener(this);
		layoutPhone.setOnClickListener(this);
		layoutWebsite.setOnClickListener(this);
		layoutShowPath.setOnClickListener(this);
		btnCheckIn.setOnClickListener(this);

		layoutBtnDetail = (LinearLayout) findViewById(R.id.layoutBtnDetail);
		layoutBtnDetail.setOnClickListener(this);

		layoutBtnAdvantage = (LinearLayout) findViewById(R.id.layoutBtnAdvantage);
		layoutBtnAdvantage.setOnClickListener(this);

		lblDetail = (TextView) findViewById(R.id.lblDetail);
		lblAdvantage = (TextView) findViewById(R.id.lblAdvantage);
		lblGuideCheckIn = (TextView) findViewById(R.id.lblGuideCheckin);
		// Kept hidden until bindDataToUI has filled every field, so half-empty views are never
		// shown.
		layoutMain.setVisibility(View.GONE);
	}

	/**
	 * Builds a new ImageLoader on each call, then fills the views from merchantInfo or from the
	 * Intent fallback fields. Both branches compute the distance the same way.
	 */
	public void bindDataToUI() {
		imgLoader = new ImageLoader(self);
		if (merchantInfo != null) {
			lblMerchantAddress.setText(merchantInfo.getAddress());
			lblMerchantName.setText(merchantInfo.getName());

			lblMerchantAddress.setSelected(true);
			lblMerchantName.setSelected(true);

			lblNumberPoint.setText(merchantInfo.getNumberPoint() + "");
			lblGuideFirstScan.setText(merchantInfo.getBienvenue());

			imgLoader.DisplayImage(merchantInfo.getLogo(), imgMerchant);

			// The user's stored position is already in microdegrees. The merchant's degrees are
			// scaled by 1E6 and truncated by the int cast, for example 48.8566 becomes 48856600.
			GeoPoint mLocation = new GeoPoint(GlobalValue.mLatitudeE6,
					GlobalValue.mLongtitudeE6);
			float distance = LocationUtility.getDistanceBetween(mLocation,
					new GeoPoint((int) (merchantInfo.getLatitude() * 1E6),
							(int) (merchantInfo.getLongtitude() * 1E6)));

			// get status of the network location provider
			LocationManager locMan = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			// Only the network provider's state decides whether a distance is shown, and the
			// result is saved to shared preferences as well.
			boolean statusOfNetwork = locMan
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			GlobalValue.preferences.setIsLocationEnabled(statusOfNetwork);

			// With the provider off, the label reads "NC" with no unit. Otherwise values under
			// 1000 are shown as they are with "m", and values from 1000 up are divided by 1000
			// with "km", so 1500 is shown as 1.5 km and 850 as 850 m.
			if (!statusOfNetwork) {
				lblDistanceUnit.setText("");
				lblDistance.setText("NC");
			} else {
				lblDistanceUnit.setText(distance >= 1000 ? "km" : "m");
				if (distance < 1000)
					lblDistance.setText(FormatUtil.formatDouble(distance));
				else
					lblDistance.setText(FormatUtil.formatDouble(distance / 1000));
			}

			// A signal flag of "0" or empty hides the check-in button and its guide text; any
			// other value leaves them visible.
			if (merchantInfo.getSignalIsOn().equalsIgnoreCase("0")
					|| merchantInfo.getSignalIsOn().equalsIgnoreCase("")) {
				btnCheckIn.setVisibility(View.GONE);
				lblGuideCheckIn.setVisibility(View.GONE);
			}

			bindDataToListProduct();
		} else {
			lblMerchantAddress.setText(merchantAddress);
			lblMerchantName.setText(merchantName);

			lblMerchantAddress.setSelected(true);
			lblMerchantName.setSelected(true);

			// In the fallback branch the product list is never bound, and check-in is always
			// hidden, because there is no loaded record to draw them from.
			lblNumberPoint.setText(nbPoints + "");
			imgLoader.DisplayImage(merchantLogo, imgMerchant);

			GeoPoint mLocation = new GeoPoint(GlobalValue.mLatitudeE6,
					GlobalValue.mLongtitudeE6);
			float distance = LocationUtility
					.getDistanceBetween(
							mLocation,
							new GeoPoint((int) (merchantLatitude * 1E6),
									(int) (merchantLongitude * 1E6)));

			// get status of the network location provider
			LocationManager locMan = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			boolean statusOfNetwork = locMan
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			GlobalValue.preferences.setIsLocationEnabled(statusOfNetwork);

			if (!statusOfNetwork) {
				lblDistanceUnit.setText("");
				lblDistance.setText("NC");
			} else {
				lblDistanceUnit.setText(distance >= 1000 ? "km" : "m");
				if (distance < 1000)
					lblDistance.setText(FormatUtil.formatDouble(distance));
				else
					lblDistance.setText(FormatUtil.formatDouble(distance / 1000));
			}

			lblGuideFirstScan.setText("NC");
			btnCheckIn.setVisibility(View.GONE);
			lblGuideCheckIn.setVisibility(View.GONE);
		}

		// A "DETAIL" extra opens the detail panel, otherwise the product panel opens. A
		// "FROM_MY_OFFER" extra then forces the detail panel even when "DETAIL" is absent.
		if (getIntent().hasExtra("DETAIL")) {
			showHideDetailUI(true);
		} else {
			showHideDetailUI(false);
		}
		
		if (getIntent().hasExtra("FROM_MY_OFFER")) {
			showHideDetailUI(true);
		}

		layoutMain.setVisibility(View.VISIBLE);
	}

	private void bindDataToListProduct() {
		// The label is set to the point count first. parseInt then reads that same number back as
		// the adapter's point total.
		lblNumberPoint.setText(merchantInfo.getNumberPoint() + "");
		productAdapter = new ProductAdapter(self,
				merchantInfo.getListProduct(), Integer.parseInt(lblNumberPoint
						.getText().toString()));
		lsvProduct.setAdapter(productAdapter);
	}

	/**
	 * Reads the Intent extras, then loads the detail. A missing or empty merchant id closes the
	 * screen without showing anything.
	 */
	public void initData() {
		merchantId = getIntent()
				.getStringExtra(WebServiceConfig.KEY_MERCHANT_ID);
		merchantName = getIntent().getStringExtra(
				WebServiceConfig.KEY_MERCHANT_NAME);
		merchantAddress = getIntent().getStringExtra(
				WebServiceConfig.KEY_MERCHANT_ADDRESS);
		merchantLogo = getIntent().getStringExtra(
				WebServiceConfig.KEY_MERCHANT_LOGO);
		nbPoints = getIntent().getIntExtra(WebServiceConfig.KEY_NB_PTS, 0);
		merchantLatitude = getIntent().getDoubleExtra(
				WebServiceConfig.KEY_LATITUDE, 0);
		merchantLongitude = getIntent().getDoubleExtra(
				WebServiceConfig.KEY_LONGITUDE, 0);

		// load merchant detail, from the web service or the local database
		String userId = GlobalValue.userInfo.getUserId();

		if (merchantId != null && !merchantId.equalsIgnoreCase("")) {
			// With no network, or offline mode already on, the app is marked offline and logged
			// out. isAttemptingToRelog is reset only on the switch into offline mode. The detail
			// is then read from the database, and a null result falls back to the Intent values.
			if (!NetworkUtility.getInstance(this).isNetworkAvailable()
					|| GlobalValue.isInOfflineMode) {
				GlobalValue.loggined = false;
				if (!GlobalValue.isInOfflineMode) {
					GlobalValue.isAttemptingToRelog = false;
				}
				GlobalValue.isInOfflineMode = true;
				merchantInfo = DatabaseUtility.getMerchantDetails(this,
						merchantId);
				bindDataToUI();
			} else {
				// The request, and any dialogs shown later, use the parent activity as their
				// context rather than this one.
				ModelManager.getMerchantDetail(self.getParent(),
						new ModelManagerListener() {

							@Override
							public void onSuccess(String object) {
								merchantInfo = ParserUtility
										.parserGetMerchantDetail(object);
								// Stamps the Intent's id onto the parsed record before caching it,
								// so the stored record carries the id that getMerchantDetails is
								// later queried with.
								merchantInfo.setId(merchantId);
								DatabaseUtility.insertMerchantDetailInfo(MerchantDetailScreen.this,
										merchantInfo);
								bindDataToUI();
							}

							@Override
							public void onWSError() {
								// A web error falls back to the database only when offline mode is
								// already on. Otherwise the user sees an error dialog and the main
								// layout stays hidden.
								if (GlobalValue.isInOfflineMode) {
									GlobalValue.loggined = false;
									if (!GlobalValue.isInOfflineMode) {
										GlobalValue.isAttemptingToRelog = false;
									}
									GlobalValue.isInOfflineMode = true;
									merchantInfo = DatabaseUtility
											.getMerchantDetails(MerchantDetailScreen.this,
													merchantId);
									bindDataToUI();
								} else {
									String message = self
											.getString(R.string.str_getting_merchant_detail_error);		
									new DialogMessage(self.getParent(), message).show();
								}
							}
						}, userId, merchantId, false);
			}
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterBaseActivityReceiver();
	}

	@Override
	public void onClick(View v) {
		if (v == btnHeaderLeft) {
			finish();
		}else if (v == layoutBtnAdvantage) {
			showHideDetailUI(false);
		}else if (v == layoutBtnDetail) {
			showHideDetailUI(true);
		}else if (v == layoutClock) {
			showDialogClockGuide();
		}else if (v == layoutShowPath) {
			showDialogPathFinder();
		}else if (v == layoutWebsite) {
			showDialogWebsite();
		}else if (v == layoutPhone) {
			showDialogPhoneGuide();
		}else if (v == btnCheckIn) {
			sendPushToMerchant();
		}
	}

	/**
	 * Sends the check-in push only when online and not in offline mode. Success shows a toast, and
	 * a web error is ignored.
	 */
	private void sendPushToMerchant() {
		if (NetworkUtility.getInstance(this).isNetworkAvailable() && !GlobalValue.isInOfflineMode) {
			ModelManager.sendPustToMerchant(self.getParent(), new ModelManagerListener() {
				
				@Override
				public void onSuccess(String object) {
					showToastMessage(R.string.str_sending_push_to_merchant_success);
				}
				
				@Override
				public void onWSError() {
					
				}
			}, GlobalValue.userInfo.getUserId(), merchantId);
		} else {
			// Without a network the push is not sent and no message is shown; the same offline
			// flags as in initData are set.
			GlobalValue.loggined = false;
			if (!GlobalValue.isInOfflineMode) {
				GlobalValue.isAttemptingToRelog = false;
			}
			GlobalValue.isInOfflineMode = true;
		}
		
	}

	@SuppressWarnings("unused")
	private void transformToPresent() {
		ModelManager.transformToPresent(self.getParent(),
				new ModelManagerListener() {

					@Override
					public void onSuccess(String object) {
						showToastMessage(R.string.str_transform_to_present_success);
					}

					@Override
					public void onWSError() {

					}
				}, GlobalValue.userInfo.getUserId(), merchantId,
				merchantInfo.getListProduct());
	}

	/**
	 * Shows the opening-hours text from the loaded record in a message dialog titled with the
	 * merchant's name.
	 */
	private void showDialogClockGuide() {
		if (merchantInfo != null) {
			DialogMessage dMsg = new DialogMessage(self.getParent(),
					merchantInfo.getName(), merchantInfo.getHonaires());
			dMsg.show();
		}
	}

	/**
	 * Asks for confirmation before leaving the app for the route. Cancel does nothing.
	 */
	private void showDialogPathFinder() {
		if (merchantInfo != null) {
			DialogQuestion dgAddPath = new DialogQuestion(self.getParent(),
					merchantInfo.getName(),
					getString(R.string.msg_dialog_show_path),
					R.string.strValider, R.string.strCancel,
					new DialogQuestionListener() {

						@Override
						public void btnOkClick() {
							showDirectionFromUserToMerchant(merchantInfo);
						}

						@Override
						public void btnNoClick() {

						}
					});
			dgAddPath.show();
		}

	}

	/**
	 * Shows the website and a prompt. On confirm it raises the shared gotoDirectionMap flag, then
	 * opens the page.
	 */
	private void showDialogWebsite() {
		if (merchantInfo != null) {
			DialogQuestion dgWebsite = new DialogQuestion(
					self.getParent(),
					merchantInfo.getName(),
					merchantInfo.getWebsite()
							+ "\n"
							+ getString(R.string.msg_dialog_website),
					R.string.strValider, R.string.strCancel,
					new DialogQuestionListener() {

						@Override
						public void btnOkClick() {
							GlobalValue.gotoDirectionMap = true;
							gotoWebPage(merchantInfo.getWebsite());
						}

						@Override
						public void btnNoClick() {

						}
					});
			dgWebsite.show();
		}

	}

	/**
	 * The dialog text is the prompt string followed directly by the phone number, and confirming
	 * starts the call page with that number.
	 */
	private void showDialogPhoneGuide() {
		if (merchantInfo != null) {
			DialogQuestion dgPhone = new DialogQuestion(
					self.getParent(),
					merchantInfo.getName(),
					getString(R.string.msg_dialog_phone)
							+ merchantInfo.getPhone(),
					R.string.strCall,
					R.string.strCancel, new DialogQuestionListener() {

						@Override
						public void btnOkClick() {
							GlobalValue.gotoDirectionMap = true;
							gotoPhoneCallPage(merchantInfo.getPhone());
						}

						@Override
						public void btnNoClick() {

						}
					});
			dgPhone.show();
		}

	}

	/**
	 * if isDetailSelect is true then that method will turn on Detail View and turn off
	 * Advantage View
	 * 
	 * @param isDetailSelect
	 */
	public void showHideDetailUI(boolean isDetailSelect) {
		// Exactly one panel is visible at a time. The detail side hides the product list and shows
		// the action rows, and the two tab labels swap blue and gray backgrounds.
		if (isDetailSelect) {
			lblDetail
					.setBackgroundResource(R.drawable.my_right_button_blue_with_corners);
			lblAdvantage
					.setBackgroundResource(R.drawable.my_left_button_gray_with_corners);
			lsvProduct.setVisibility(View.GONE);
			layoutDetailAction.setVisibility(View.VISIBLE);
		} else {
			lblAdvantage
					.setBackgroundResource(R.drawable.my_left_button_blue_with_corners);
			lblDetail
					.setBackgroundResource(R.drawable.my_right_button_gray_with_corners);
			lsvProduct.setVisibility(View.VISIBLE);
			layoutDetailAction.setVisibility(View.GONE);
		}
	}

	/**
	 * Show route from user to merchant by Google Map
	 * 
	 * @param merchantDetail
	 */
	public void showDirectionFromUserToMerchant(
			MerchantDetailInfo merchantDetail) {
		// The flag is set even when merchantDetail is null and nothing is launched.
		GlobalValue.gotoDirectionMap = true;
		if (merchantDetail != null) {
			// The start point converts microdegrees back to degrees, for example 48856600 / 1e6 =
			// 48.8566. The merchant's coordinates are already in degrees, and mode=d asks for
			// driving directions.
			Intent navigation = new Intent(
					android.content.Intent.ACTION_VIEW,
					Uri.parse("http://maps.google.com/maps?saddr="
							+ GlobalValue.mLatitudeE6 / 1e6 + ","
							+ GlobalValue.mLongtitudeE6 / 1e6 + "&daddr="
							+ merchantDetail.getLatitude() + ","
							+ merchantDetail.getLongtitude() + "&mode=d"));
			startActivity(navigation);
		}
	}
}

/*
 * Shows one offer message in detail: merchant name, points, a first-scan guide sentence, logo,
 * message text, detail text and the distance from the user's location to the merchant. The message
 * comes from the static messageInfo, which must be set before launch. The merchant record comes
 * from ModelManager.getMerchantDetail. onCreate builds the views, loads the merchant, then binds,
 * because the distance step reads merchantInfo. Tapping the info area opens a dialog that can
 * start a phone call, and tapping the path area opens one that can hand directions to a maps
 * viewer.
 */
package com.vellero.youfidcustomer.app.tab.myoffers;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellero.youfidcustomer.app.AppBaseActivity;
import com.vellero.youfidcustomer.app.AppParent;
import com.vellero.youfidcustomer.app.R;
import com.vellero.youfidcustomer.app.config.GlobalValue;
import com.vellero.youfidcustomer.app.dialog.DialogQuestion;
import com.vellero.youfidcustomer.app.dialog.DialogQuestionListener;
import com.vellero.youfidcustomer.app.gui.adapter.ProductAdapter;
import com.vellero.youfidcustomer.app.modelmanager.ModelManager;
import com.vellero.youfidcustomer.app.modelmanager.ModelManagerListener;
import com.vellero.youfidcustomer.app.object.MerchantDetailInfo;
import com.vellero.youfidcustomer.app.object.MessageInfo;
import com.vellero.youfidcustomer.app.utility.DebugLog;
import com.vellero.youfidcustomer.app.utility.FormatUtil;
import com.vellero.youfidcustomer.app.utility.LocationUtility;
import com.vellero.youfidcustomer.app.utility.lazyload.ImageLoader;
import com.google.android.maps.GeoPoint;

public class OfferDetailScreen extends AppBaseActivity implements View.OnClickListener {

	private ProductAdapter productAdapter;
	private ImageLoader imgLoader;
	private int numberPoint = 0;
	private MerchantDetailInfo merchantInfo;
	private String urlMerchant = "";
	/**
	 * Read by bindDataToUI and by both dialogs for the merchant name; when it is null,
	 * bindDataToUI leaves every label unfilled.
	 */
	public static MessageInfo messageInfo;

	private ImageView imgMerchant;
	private TextView lblMerchantAddress;
	private TextView lblMerchantName;
	private TextView lblDistance;
	private TextView lblDistanceUnit;
	private TextView lblNumberPoint;
	private TextView lblGuideFirstScan;
	private LinearLayout layoutShowPath;
	private LinearLayout layoutInfo;
	/**
	 * Only the empty initial value is assigned here, so both dialog titles fall back to
	 * messageInfo's merchant name.
	 */
	private String merchantName = "";
	private LinearLayout layoutBtnAdvantage;
	private Button btnAdvantage;
	private LinearLayout layoutDetailAction;
	private TextView lblMessage;
	private TextView lblDetail;

	private Button btnCheckIn;
	private Button btnDetail;
	private TextView lblGuideCheckIn;
	private LinearLayout layoutBtnDetail;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		DebugLog.e(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		// Paired with unRegisterBaseActivityReceiver in onDestroy.
		registerBaseActivityReceiver();
		((AppParent) getApplication()).homeRegister(this);
		setContentView(R.layout.page_offer_detail);
		// Order matters: views must exist before binding, and initData must run before
		// bindDataToUI because the distance calculation dereferences merchantInfo.
		initHeaderUI();
		initUI();
		initData();
		bindDataToUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
		DebugLog.e(TAG, "onResume");
	}

	private void initUI() {

		// Header views may be null when the layout has no header, so each is guarded.
		if (lblHeaderTitle != null) {
			lblHeaderTitle.setText(R.string.btn_detail);
		}

		if (btnHeaderLeft != null) {
			btnHeaderLeft.setVisibility(View.INVISIBLE);
		}

		imgMerchant = (ImageView) findViewById(R.id.imgMerchant);
		lblMerchantAddress = (TextView) findViewById(R.id.lblMerchantAddress);
		lblMerchantName = (TextView) findViewById(R.id.lblMerchantName);
		lblDistance = (TextView) findViewById(R.id.lblDistance);
		lblDistanceUnit = (TextView) findViewById(R.id.lblDistanceUnit);
		lblNumberPoint = (TextView) findViewById(R.id.lblNumberPoint);
		lblGuideFirstScan = (TextView) findViewById(R.id.lblGuideFistScan);
		layoutInfo = (LinearLayout) findViewById(R.id.layoutInfo);
		layoutShowPath = (LinearLayout) findViewById(R.id.layoutShowPath);
		// Only these two layouts route clicks to onClick here.
		layoutInfo.setOnClickListener(this);
		layoutShowPath.setOnClickListener(this);
		lblDetail = (TextView) findViewById(R.id.lblDetail);
		lblMessage = (TextView) findViewById(R.id.lblMessage);
	}

	public void bindDataToUI() {
		imgLoader = new ImageLoader(self);

		if (messageInfo != null) {
			lblMerchantName.setText(messageInfo.getMerchantName());
			lblNumberPoint.setText("" + messageInfo.getPoints());

			// Built as start text, space, points, space, end text; with 5 points it reads "<start>
			// 5 <end>".
			String strGuideScan = getString(R.string.strGuideFirstScan_start)
					+ " " + messageInfo.getPoints() + " "
					+ getString(R.string.strGuideFirstScan_end);
			lblGuideFirstScan.setText(strGuideScan);
			imgLoader.DisplayImage(messageInfo.getLogo(), imgMerchant);
			lblMessage.setText(messageInfo.getMessage());
			lblDetail.setText(messageInfo.getDetail());

			// set distance
			float distance = LocationUtility.getDistanceBetween(
					GlobalValue.userFakeLocation, new GeoPoint(
							(int) (merchantInfo.getLatitude() * 1E6),
							(int) (merchantInfo.getLongtitude() * 1E6)));

			// The unit and value must agree: below 1000 the raw float is shown in m (999.5 gives
			// "999.5"); from 1000 up it is divided by 1000 and formatted, so 2500 gives 2.5 km.
			lblDistanceUnit.setText((distance >= 1000) ? "km" : "m");
			if (distance < 1000) {
				lblDistance.setText("" + distance);
			} else {
				lblDistance.setText(FormatUtil.formatDouble(distance / 1000));
			}

		}

	}

	public void initData() {
		// The returned record is what this screen uses; both callbacks do nothing, so a later
		// response or error changes nothing here.
		merchantInfo = ModelManager.getMerchantDetail(self,
				new ModelManagerListener() {

					@Override
					public void onSuccess(String response) {
					}

					@Override
					public void onWSError() {
					}
				}, "", "", true);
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
		} else if (v == layoutShowPath) {
			showDialogPathFinder();
		} else if (v == layoutInfo) {
			showDialogInfoGuide();
		}
	}

	private void showDialogPathFinder() {
		// The parent activity is the dialog's context; a non-empty merchantName wins as the title,
		// otherwise messageInfo's name is used.
		new DialogQuestion(self.getParent(), !merchantName.equalsIgnoreCase("")
				? merchantName
				: messageInfo.getMerchantName(),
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
				}).show();

	}

	private void showDialogInfoGuide() {
		new DialogQuestion(self.getParent(), !merchantName.equalsIgnoreCase("")
				? merchantName
				: messageInfo.getMerchantName(),
				getString(R.string.msg_dialog_phone) + merchantInfo.getPhone(),
				R.string.strCall, R.string.strCancel,
				new DialogQuestionListener() {

					@Override
					public void btnOkClick() {
						gotoPhoneCallPage(merchantInfo.getPhone());
					}

					@Override
					public void btnNoClick() {

					}
				}).show();
	}

	/**
	 * Builds a maps URL: saddr is the user's microdegree position divided by 1E6 back to degrees
	 * (48856600 gives 48.8566), daddr is the merchant's degrees, and mode=d is appended.
	 * ACTION_VIEW lets the system pick the viewer. A null merchant does nothing.
	 */
	public void showDirectionFromUserToMerchant(
			MerchantDetailInfo merchantDetail) {

		if (merchantDetail != null) {
			Intent i = new Intent(
					android.content.Intent.ACTION_VIEW,
					Uri.parse("http://maps.google.com/maps?" + "saddr="
							+ GlobalValue.userFakeLocation.getLatitudeE6()
							/ 1E6 + ","
							+ GlobalValue.userFakeLocation.getLongitudeE6()
							/ 1E6 + "&daddr=" + merchantDetail.getLatitude()
							+ "," + merchantDetail.getLongtitude() + "&mode=d"));

			startActivity(i);
		}
	}

}

/*
 * Shows the user's stored QR code string as a QR image sized to the screen, with a spaced-out text
 * copy beneath it. onCreate registers the base-activity receiver, sets up the header and views,
 * then encodes the stored code, or shows a toast when that value is empty. onResume saves whether
 * the network location provider is on into the shared preferences, then starts a login attempt
 * through the OfflineModeUtility made at the end of onCreate. The back key quits the app through
 * the parent activity.
 */
package com.vellero.youfidcustomer.app.tab.identification;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellero.youfidcustomer.app.AppBaseActivity;
import com.vellero.youfidcustomer.app.R;
import com.vellero.youfidcustomer.app.config.GlobalValue;
import com.vellero.youfidcustomer.app.utility.DebugLog;
import com.vellero.youfidcustomer.app.utility.OfflineModeUtility;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.android.encode.QRCodeEncoder;

/**
 * Identification screen show QR Code
 */
public class IdentificationScreen extends AppBaseActivity {

	private String TAG = "IdentificationScreen";
	
	// init UI
	private ImageView imgQRCode;
	private TextView lblQRContent;
	
	/**
	 * Created at the end of onCreate and used in onResume, which runs after onCreate.
	 */
	private OfflineModeUtility relog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		DebugLog.e(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		
		// Paired with unRegisterBaseActivityReceiver in onDestroy; the two must stay matched.
		registerBaseActivityReceiver();
		
		setContentView(R.layout.page_identification);
		
		initUI();
		
		// Only an exactly empty string takes the toast branch, since no letters exist for the
		// case-insensitive compare to ignore.
		if(!GlobalValue.preferences.getUserQrCode().equalsIgnoreCase("")){
			genQRCode(GlobalValue.preferences.getUserQrCode());
		}else{
			showToastMessage(R.string.msg_cannot_gen_qrcode);
		}
		relog = new OfflineModeUtility(IdentificationScreen.this);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		DebugLog.e(TAG, "onResume");
		
		LocationManager locManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		// Only the network provider is checked, so a device with just GPS on is saved as disabled.
		boolean isEnable = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		GlobalValue.preferences.setIsLocationEnabled(isEnable);
		
		relog.loginAttempt();
	}
	
	private void initUI(){
		initHeaderUI();
		
		// left header button is not shown on this screen
		if(btnHeaderLeft != null){
			btnHeaderLeft.setVisibility(View.GONE);
		}
		
		imgQRCode = (ImageView) findViewById(R.id.imgQRCodeContent);
		lblQRContent = (TextView) findViewById(R.id.lblQRContent);
		
		lblHeaderTitle.setText(R.string.strIdentifyHeader);
		lblQRContent.setText("");
	}
	
	// gen QR barcode from string
	public void genQRCode(String qrContent){
		WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		
		// Despite its name this holds the shorter screen side. For a 480x800 display it is 480,
		// and the next line gives 480*7/8 = 3360/8 = 420 pixels, with the multiply done first so
		// integer division loses little.
		int bigDimension = (width < height)? width : height;
		int qrCodeDimention = bigDimension * 7/8;
		
		QRCodeEncoder qrCodeEncoder = null;
		try {
			qrCodeEncoder = new QRCodeEncoder(qrContent, null, "TEXT_TYPE",
			        BarcodeFormat.QR_CODE.toString(), qrCodeDimention);
			Bitmap bitmap =  qrCodeEncoder.encodeAsBitmap();
			this.imgQRCode.setImageBitmap(bitmap);
			// The label shows the encoder's display text rather than the raw input string.
			qrContent = qrCodeEncoder.getDisplayContents();
			qrContent = addSpaceForEachCharacter(qrContent);
			this.lblQRContent.setText(qrContent);
		} catch (WriterException e) {
			Log.e(TAG, "Could not encode barcode", e);
		} catch(IllegalArgumentException iae){
			Log.e(TAG, "Could not encode barcode", iae);
		}
	}
	
	// add space between character
	private String addSpaceForEachCharacter(String content){
		String result = "";
		if(content != null){
			char [] array = content.toCharArray();
			// Each character is prefixed with a space and trim then drops the leading one, so
			// "AB12" becomes "A B 1 2"; null input gives "".
			for(Character c : array){
				result = result + " " + c;
			}
		}
		return result.trim();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterBaseActivityReceiver();
	};
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	};
	
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		
		// Consuming the back key here means the default back handling does not run; the whole app
		// is quit through the parent instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			quitApp(getParent());
			result = true;
		} else
			result = super.onKeyUp(keyCode, event);
		
		return result;
	}
	
}

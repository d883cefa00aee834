/*
 * Profile editing screen: initUI finds the form views, then bindUserInfoLayout fills them from
 * GlobalValue.userInfo, so these two must run in that order after initHeaderUI. The validate
 * button or Enter in the password-confirm field runs checkRequiredField. Then non-Facebook users
 * must retype their stored password before updateUser, while Facebook users go to updateUser
 * directly. On success, updateUser copies the names, birthday and any new password back into
 * GlobalValue. The header right button logs out by clearing preferences, user data and four
 * tables, then opens ConnectionActivity.
 */
package com.vellero.youfidcustomer.app.screen;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.vellero.youfidcustomer.app.AppBaseActivity;
import com.vellero.youfidcustomer.app.AppParent;
import com.vellero.youfidcustomer.app.R;
import com.vellero.youfidcustomer.app.config.GlobalValue;
import com.vellero.youfidcustomer.app.database.DatabaseUtility;
import com.vellero.youfidcustomer.app.database.sqlite.DBKeyConfig;
import com.vellero.youfidcustomer.app.dialog.DialogBirthdayPicker;
import com.vellero.youfidcustomer.app.dialog.DialogInput;
import com.vellero.youfidcustomer.app.dialog.DialogInputListenerStyleTwo;
import com.vellero.youfidcustomer.app.dialog.DialogMessage;
import com.vellero.youfidcustomer.app.dialog.DialogQuestion;
import com.vellero.youfidcustomer.app.dialog.DialogQuestionListener;
import com.vellero.youfidcustomer.app.modelmanager.ModelManager;
import com.vellero.youfidcustomer.app.modelmanager.ModelManagerListener;
import com.vellero.youfidcustomer.app.utility.DebugLog;
import com.vellero.youfidcustomer.app.utility.DialogButtonClickListener;
import com.vellero.youfidcustomer.app.utility.StringUtility;

/**
 * Screen profile
 */
public class ProfileScreen extends AppBaseActivity implements OnClickListener {
	/**
	 * Day of month and zero-based month passed to the birthday picker. bindUserInfoLayout sets
	 * them to 1 and 0, and picking "15/07/1990" sets them to 15 and 6.
	 */
	private int _day;
	private int _month;
	private String TAG = "MyCompteScreen";
	/**
	 * Static, so the PIN toggle state outlives one instance of this screen and is restored by
	 * initUI when the screen is created again in the same process. Validation also sends it as
	 * isPinCodeActive.
	 */
	private static boolean isToggleActive = false;
	/**
	 * Set once a stored birthday containing "/" is shown; from then on, taps on the birthday field
	 * no longer open the picker.
	 */
	private boolean flagBirthday = false;
	private TextView lblCondition;
	private LinearLayout layoutPinCode;
	private EditText txtEmail;
	private EditText txtFirstName;
	private EditText txtLastName;
	private TextView txtBirthday;
	private EditText txtPassword;
	private EditText txtPasswordConfirm;
	private EditText txtPinCode;
	private EditText txtPinCodeConfirm;
	private Button btnValidate;
	private ToggleButton tglPinCodeShow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		DebugLog.e(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		registerBaseActivityReceiver();
		((AppParent) getApplication()).homeRegister(this);
		setContentView(R.layout.page_profile);

		initHeaderUI();
		initUI();
		bindUserInfoLayout();
	}

	@Override
	protected void onResume() {
		super.onResume();
		DebugLog.e(TAG, "Resume");
	}

	private void initUI() {
		if (lblHeaderTitle != null) {
			lblHeaderTitle.setText(R.string.strMyCompte_title);
		}
		if (btnHeaderLeft != null) {
			btnHeaderLeft.setVisibility(View.GONE);
		}

		if (btnHeaderRight != null) {
			btnHeaderRight.setBackgroundResource(R.drawable.ic_logout);
		}
		txtFirstName = (EditText) findViewById(R.id.txtFirstName);
		txtLastName = (EditText) findViewById(R.id.txtLastName);
		txtEmail = (EditText) findViewById(R.id.txtEmail);
		txtBirthday = (TextView) findViewById(R.id.birthday);
		txtBirthday.setOnClickListener(this);

		txtPassword = (EditText) findViewById(R.id.txtPassword);
		txtPasswordConfirm = (EditText) findViewById(R.id.txtPasswordConfirm);
		txtPinCode = (EditText) findViewById(R.id.txtPinCode);
		txtPinCodeConfirm = (EditText) findViewById(R.id.txtValiderPinCode);

		setOnclickEnter(txtPasswordConfirm);

		lblCondition = (TextView) findViewById(R.id.lblGuideCondition);

		layoutPinCode = (LinearLayout) findViewById(R.id.layoutValidePincode);

		btnValidate = (Button) findViewById(R.id.btnValider);
		btnValidate.setOnClickListener(this);
		lblCondition.setOnClickListener(this);
		btnHeaderRight.setOnClickListener(this);

		tglPinCodeShow = (ToggleButton) findViewById(R.id.tglPinCode);
		// The listener is attached before setChecked so that restoring a true state also runs it.
		// showHidePinCodeUI is then called directly because a CompoundButton only notifies on an
		// actual change, and restoring false is no change.
		tglPinCodeShow.setOnCheckedChangeListener(onTogglePinCodeChange);

		tglPinCodeShow.setChecked(isToggleActive);
		showHidePinCodeUI(isToggleActive);

		// The email is shown but not editable, and updateUser never sends it.
		txtEmail.setEnabled(false);
	}

	private OnCheckedChangeListener onTogglePinCodeChange = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			showHidePinCodeUI(isChecked);

			isToggleActive = isChecked;

			DebugLog.w(TAG, "Toggle is: " + isChecked);
		}
	};

	/**
	 * Bind user information into layout
	 */
	public void bindUserInfoLayout() {
		// If userInfo is null, nothing is filled and _day and _month keep their field values,
		// which are 0 on first creation.
		if (GlobalValue.userInfo != null) {
			txtEmail.setText(GlobalValue.userInfo.getEmail());
			txtFirstName.setText(GlobalValue.userInfo.getFirstName());
			txtLastName.setText(GlobalValue.userInfo.getLastName());
			Log.e("infos", "|" + GlobalValue.userInfo.getLastName() + "|" + GlobalValue.userInfo.getBirthday() + "|");
			String birthDayStr = GlobalValue.userInfo.getBirthday();
			_day = 1;
			_month = 0;
			if (birthDayStr != null) {
				// The length and compareTo checks both reject the empty string. Only a value
				// containing "/" counts as a set birthday; anything else leaves the field empty
				// and the picker available.
				if (birthDayStr.length() != 0 && birthDayStr.compareTo("") != 0 && birthDayStr.contains("/")) {
					flagBirthday = true;
					txtBirthday.setText(birthDayStr);
				}
			}

			DebugLog.e("FACEBOOK infor", "pppppp" + GlobalValue.userInfo.getEmail());
		}
	}

	@Override
	public void onClick(View target) {
		if (target == btnHeaderLeft) {
			finish();
		} else if (target == lblCondition) {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://terms.example/cgu"));
			startActivity(i);
		} else if (target == btnHeaderRight) {
			logout();
		} else if (target == btnValidate) {
			onClickValidate();
		} else if (target == txtBirthday && !flagBirthday) {
			showBirthdayPicker();
		}

	}

	private void showBirthdayPicker() {
		// The dialog is built on getParent(), the activity embedding this one, as with the other
		// dialogs here, and it starts at _day and _month.
		DialogBirthdayPicker dialog = new DialogBirthdayPicker(getParent(), _day, _month, new DialogButtonClickListener() {
			
			@Override
			public void btnOkClick(String returnString) {
				// The first two "/"-separated parts become the day and the zero-based month, and
				// the full text is shown as is. A shorter result keeps the previous day and month.
				String [] date = returnString.split("/");
				
				if (date != null && date.length >= 2)
				{
					_day = Integer.parseInt(date[0]);
					_month = Integer.parseInt(date[1]) - 1;
				}
				txtBirthday.setText(returnString);
			}
			
			@Override
			public void btnOkClick() {
				
			}
			
			@Override
			public void btnNoClick(EditText editText) {
				
			}
			
			@Override
			public void btnNoClick() {
				
			}
		});
		dialog.show();
	}

	private void setOnclickEnter(EditText editText) {
		editText.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down of Enter is consumed and triggers validation; the key-up and
				// all other keys pass through to the field.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
					DebugLog.e(TAG, "Update profile");
					onClickValidate();
					return true;
				}
				return false;

			}
		});
	}

	/**
	 * logout
	 */
	private void logout() {
		DebugLog.i(TAG, "SIGN OUT");

		// For a Facebook account this only writes a log line; the rest of the logout is the same
		// for both kinds of account.
		if (GlobalValue.preferences.getUsingFacebookAccountStatus().equals("1")) {
			DebugLog.e(TAG, "FB logout");
		}

		// The stored offer id, QR code and user id are cleared first, then the in-memory user and
		// the message, card, merchant and merchant-detail tables, so none of this account's data
		// remains when ConnectionActivity opens.
		GlobalValue.preferences.setLastOfferId("0");
		GlobalValue.preferences.setUserQrCode(null);
		GlobalValue.preferences.setUserId(null);
		GlobalValue.resetUserInfo();
		DatabaseUtility.deleteAllItems(this, DBKeyConfig.TABLE_MESSAGE);
		DatabaseUtility.deleteAllItems(this, DBKeyConfig.TABLE_CARD);
		DatabaseUtility.deleteAllItems(this, DBKeyConfig.TABLE_MERCHANT);  
		DatabaseUtility.deleteAllItems(this, DBKeyConfig.TABLE_MERCHANT_DETAIL);

		GlobalValue.hasBeenLoggedOut = true;
		Log.d("TAG", "log OUT? " + GlobalValue.hasBeenLoggedOut);
		AppParent appParent = ((AppParent) getApplication());
		// Exceptions from finishing the stored home or tab group activity are swallowed. If the
		// first finish throws, the second is skipped, but both references are cleared below either
		// way.
		try {
			appParent.homeActivity.finish();
			appParent.tabGroupActivity.finish();
		}catch (Exception e) {
		}
		appParent.homeActivity = null;
		appParent.tabGroupActivity = null;
		try {
			closeAllActivities();
		}catch(Exception e) {
			
		}
		gotoActivity(self, ConnectionActivity.class);

	}

	/**
	 * Validate user's information
	 */
	private void onClickValidate() {
		if (checkRequiredField()) {

			// Accounts whose Facebook status is not "1" must confirm the stored password first.
			// isToggleActive, kept in sync by the toggle listener, tells the server whether the
			// PIN is active.
			if (!GlobalValue.preferences.getUsingFacebookAccountStatus().equalsIgnoreCase("1"))
				updateUserWithoutFacebookAccount(isToggleActive);
			else {

				updateUser(isToggleActive);
			}
		}
	}

	/**
	 * UpdateUser without account facebook
	 * 
	 * @param isPinCodeActive
	 */
	private void updateUserWithoutFacebookAccount(final boolean isPinCodeActive) {
		new DialogInput(self.getParent(), getString(R.string.strConfirmPassTitle), getString(R.string.str_password), getString(R.string.msg_confirm_pass),
				R.string.strValider, R.string.strCancel, new DialogInputListenerStyleTwo() {

			@Override
			public void lblGetPassWord() {
				// The forgotten-password link first asks for confirmation, and only then opens the
				// recovery dialog.
				popupMessageAskReallyWantResetPassWord();

			}

			// The typed text is compared exactly with the stored password. A mismatch shows an
			// error dialog and sends nothing; a match calls updateUser.
			@Override
			public void btnOkClick(String returnString) {
				// check password
				if (!returnString.equals(GlobalValue.preferences.getPass()))
					new DialogMessage(self.getParent(), getString(R.string.app_name), getString(R.string.msg_incorrect_password)).show();
				else {
					updateUser(isPinCodeActive);
				}

			}

			@Override
			public void btnNoClick() {
			}

			@Override
			public void hideKeyboard(EditText editText) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

			}
		}, true, true).show();
	}

	/**
	 * Show Dialog password recover
	 */
	private void showDialogRecoverPass() {
		new DialogInput(self.getParent(), getString(R.string.strLostPassTitle), getString(R.string.str_email), getString(R.string.strLostPass),
				R.string.strValider, R.string.strCancel, new DialogInputListenerStyleTwo() {

			@Override
			public void lblGetPassWord() {
			}

			@Override
			public void btnOkClick(String returnString) {
				implementRecoveryPassword(returnString);

			}

			@Override
			public void btnNoClick() {

			}

			@Override
			public void hideKeyboard(EditText editText) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			}
		}, false, false).show();
	}

	/**
	 * Ask whether the user really wants to reset the password
	 */
	private void popupMessageAskReallyWantResetPassWord() {
		new DialogQuestion(getParent(), getString(R.string.strWarning), getString(R.string.strResetPass), new DialogQuestionListener() {

			@Override
			public void btnOkClick() {
				showDialogRecoverPass();
			}

			@Override
			public void btnNoClick() {

			}
		}).show();
	}

	/**
	 * call webservice password recover
	 * 
	 * @param strMail
	 */
	private void implementRecoveryPassword(String strMail) {
		// An empty string, or one that fails StringUtility.checkEmail2, shows an error dialog
		// instead of calling the service. The service callbacks ignore the reply.
		if (!strMail.equalsIgnoreCase("") && StringUtility.checkEmail2(strMail)) {
			ModelManager.recoveryPassword(self.getParent(), new ModelManagerListener() {

				@Override
				public void onWSError() {
				}

				@Override
				public void onSuccess(String json) {
				}
			}, strMail);
		} else
			new DialogMessage(self.getParent(), getString(R.string.app_name), getString(R.string.lbl_email_failed)).show();
	}

	/**
	 * Update user's information
	 * 
	 * @param isPinCodeActive
	 */
	private void updateUser(boolean isPinCodeActive) {
		// Values are trimmed before sending. The PIN text is sent whether or not the PIN is
		// active, and an empty password field is sent as an empty string.
		String usrId = GlobalValue.userInfo.getUserId();
		String firstName = txtFirstName.getText().toString().trim();
		String lastName = txtLastName.getText().toString().trim();
		String birthDay = txtBirthday.getText().toString().trim();
		final String passWord = txtPassword.getText().toString().trim();
		String pinCode = txtPinCode.getText().toString().trim();

		ModelManager.updateUser(getParent(), usrId, passWord, firstName, lastName, birthDay, pinCode, isPinCodeActive, new ModelManagerListener() {

			@Override
			public void onWSError() {
			}

			// The in-memory user gets the untrimmed field text. The stored password is replaced
			// only when a new one was typed, so the next confirmation dialog checks against the
			// new password.
			@Override
			public void onSuccess(String json) {

				// update in GlobalValue
				GlobalValue.userInfo.setFirstName(txtFirstName.getText().toString());
				GlobalValue.userInfo.setLastName(txtLastName.getText().toString());
				GlobalValue.userInfo.setBirthday(txtBirthday.getText().toString());
				if (!TextUtils.isEmpty(passWord))
					GlobalValue.preferences.putPass(passWord); // if user
																// change
																// password

			}
		});

	}

	/**
	 * Check required fields
	 */
	public boolean checkRequiredField() {
		boolean result = false;
		// With the PIN toggle on, both PIN fields are required and must match ignoring case, and a
		// typed password must equal its confirmation. For example, PIN "1234" twice with an empty
		// password passes.
		if (tglPinCodeShow.isChecked()) {
			if (StringUtility.isEmpty(txtPinCode) || StringUtility.isEmpty(txtPinCodeConfirm)) {
				showToastMessage(R.string.msg_please_input_pincde);
			} else {
				if (!txtPinCode.getText().toString().equalsIgnoreCase(txtPinCodeConfirm.getText().toString())) {
					showToastMessage(R.string.msg_valider_pin_not_the_same);
				} else if (!StringUtility.isEmpty(txtPassword) && !txtPassword.getText().toString().equals(txtPasswordConfirm.getText().toString())) {
					showToastMessage(R.string.str_pass_same);
				} else {
					result = true;
				}
			}
		} else {
			// With the toggle off, the password is optional, but a typed one must equal the
			// confirmation exactly. Both fields empty passes.
			if (!StringUtility.isEmpty(txtPassword)) {
				if (!txtPassword.getText().toString().equals(txtPasswordConfirm.getText().toString())) {
					showToastMessage(R.string.str_pass_same);
					result = false;
				} else {
					result = true;
				}
			} else
				result = true;
		}

		return result;
	}

	/**
	 * Show Hiden PinCode UI
	 * 
	 * @param isShowPinCode
	 */
	public void showHidePinCodeUI(boolean isShowPinCode) {
		/**
		 * Set visible or gone Pincode validates
		 */
		if (isShowPinCode) {
			layoutPinCode.setVisibility(View.VISIBLE);
		} else {
			layoutPinCode.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		DebugLog.w(TAG, "Pause");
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
}

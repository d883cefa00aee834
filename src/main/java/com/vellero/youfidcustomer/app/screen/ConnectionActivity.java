/*
 * Runs the sign-in screen. showTab switches the form between registration and sign-in.
 * onClickValidate checks the fields, then signs in, creates an account, or completes the account
 * of a scanned card. Every successful path ends in getListMessageAndGoHome, which stores new
 * messages and opens HomeActivity. Facebook sign-in goes through loginFacebook, which creates the
 * account and retries when the failed login marks it unknown. State is shared with the rest of the
 * app through the GlobalValue flags loggined, isRegisterUserByQrCode, registerByFB and
 * isInOfflineMode and through saved preferences.
 */
package com.vellero.youfidcustomer.app.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.android.Facebook;
import com.vellero.youfidcustomer.app.AppBaseActivity;
import com.vellero.youfidcustomer.app.R;
import com.vellero.youfidcustomer.app.config.GlobalValue;
import com.vellero.youfidcustomer.app.database.DatabaseUtility;
import com.vellero.youfidcustomer.app.dialog.DialogInput;
import com.vellero.youfidcustomer.app.dialog.DialogInputListenerStyleTwo;
import com.vellero.youfidcustomer.app.dialog.DialogMessage;
import com.vellero.youfidcustomer.app.modelmanager.ModelManager;
import com.vellero.youfidcustomer.app.modelmanager.ModelManagerListener;
import com.vellero.youfidcustomer.app.modelmanager.ParserUtility;
import com.vellero.youfidcustomer.app.object.MessageInfo;
import com.vellero.youfidcustomer.app.tabhelp.HomeActivity;
import com.vellero.youfidcustomer.app.utility.DebugLog;
import com.vellero.youfidcustomer.app.utility.StringUtility;
import com.vellero.youfidcustomer.app.zxing.client.android.CaptureActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in and registration. The extra "Tab" opens registration ("0") or sign-in ("1"); a scanned
 * card's extras ("userId", "userMail", "userFirstName", "userLastName") fill the registration,
 * which then completes that account. Every way in ends signed in on the home tabs.
 */
public class ConnectionActivity extends AppBaseActivity implements View.OnClickListener {
	/**
	 * Value of the "Tab" extra that opens the registration form; any other value, or none, opens
	 * sign-in.
	 */
	private static final String TAB_REGISTRATION = "0";

	private TextView lblRegistration, lblConnection, lblNotifyOfRegistration;
	private View layoutEditTextRegistration, btnValider, btnForgetPassword, btnConnectFacebook, btnPhysicCard;
	private EditText txtEmail, txtPassword, txtFirstName, txtLastName;
	/**
	 * Which form is showing; onClickValidate uses it to decide whether names are required and
	 * whether to register before signing in.
	 */
	private boolean isRegistration;
	/**
	 * Id of the scanned card's account; empty means no scan, so registration then creates a new
	 * account instead of updating one.
	 */
	private String scannedUserId = "";
	private Facebook facebook;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_connection);
		lblRegistration = (TextView) findViewById(R.id.firstTimeRegisterLbl);
		lblConnection = (TextView) findViewById(R.id.firstTimeConnectLbl);
		lblNotifyOfRegistration = (TextView) findViewById(R.id.lblNotifyOfRegistration);
		layoutEditTextRegistration = findViewById(R.id.layoutEditTextRegistration);
		txtEmail = (EditText) findViewById(R.id.email);
		txtPassword = (EditText) findViewById(R.id.pass1);
		txtFirstName = (EditText) findViewById(R.id.fisrtName);
		txtLastName = (EditText) findViewById(R.id.lastName);
		btnValider = findViewById(R.id.btnValider);
		btnForgetPassword = findViewById(R.id.btnForgetPassword);
		btnConnectFacebook = findViewById(R.id.btnConnectFacebook);
		btnPhysicCard = findViewById(R.id.btnPhysicCard);
		// All six clickable views share this activity as their listener; onClick tells them apart
		// by identity.
		for (View v : new View[] { lblRegistration, lblConnection, btnValider, btnForgetPassword,
				btnConnectFacebook, btnPhysicCard }) {
			v.setOnClickListener(this);
		}
		facebook = new Facebook(getString(R.string.FB_API_KEY));

		Intent intent = getIntent();
		// A missing extra gives null, and TAB_REGISTRATION.equals(null) is false, so the default
		// is sign-in.
		showTab(TAB_REGISTRATION.equals(intent.getStringExtra("Tab")));
		// Runs after showTab, so a scanned card switches to registration whatever the Tab extra
		// says.
		if (intent.hasExtra("userId")) {
			fillScannedUser(intent.getStringExtra("userId"), intent.getStringExtra("userMail"),
					intent.getStringExtra("userFirstName"), intent.getStringExtra("userLastName"));
		}
	}

	/**
	 * Only visibility and backgrounds change, so text already typed in the name fields survives
	 * switching tabs.
	 */
	private void showTab(boolean registration) {
		isRegistration = registration;
		layoutEditTextRegistration.setVisibility(registration ? View.VISIBLE : View.GONE);
		lblNotifyOfRegistration.setVisibility(registration ? View.VISIBLE : View.GONE);
		btnForgetPassword.setVisibility(registration ? View.GONE : View.VISIBLE);
		lblRegistration.setBackgroundResource(registration ? R.drawable.my_left_button_blue_with_corners
				: R.drawable.my_left_button_gray_with_corners);
		lblConnection.setBackgroundResource(registration ? R.drawable.my_right_button_gray_with_corners
				: R.drawable.my_right_button_blue_with_corners);
	}

	/**
	 * The scanned card's owner: registering completes that account.
	 */
	private void fillScannedUser(String userId, String mail, String firstName, String lastName) {
		// Null becomes empty, so the length check in onClickValidate never meets null.
		scannedUserId = userId == null ? "" : userId;
		// Global flag; onClickValidate completes the scanned account only while this flag holds
		// and scannedUserId is non-empty.
		GlobalValue.isRegisterUserByQrCode = true;
		txtEmail.setText(mail);
		txtFirstName.setText(firstName);
		txtLastName.setText(lastName);
		showTab(true);
	}

	@Override
	public void onClick(View v) {
		if (v == lblRegistration) {
			showTab(true);
		} else if (v == lblConnection) {
			showTab(false);
		} else if (v == btnValider) {
			onClickValidate();
		} else if (v == btnForgetPassword) {
			showDialogRecoverPass();
		} else if (v == btnConnectFacebook) {
			connectFacebook();
		} else if (v == btnPhysicCard) {
			// onActivityResult does not check this request code; it reacts to any OK result that
			// carries a "QrCode" extra.
			startActivityForResult(new Intent(this, CaptureActivity.class), 1);
		}
	}

	/**
	 * Every value sent to the service passes through here, the password included, so leading and
	 * trailing spaces are dropped.
	 */
	private String text(EditText editText) {
		return editText.getText().toString().trim();
	}

	private void onClickValidate() {
		final String email = text(txtEmail);
		final String password = text(txtPassword);
		// && binds tighter than ||, so email and password are always required and the two names
		// only while registering.
		if (StringUtility.isEmpty(txtEmail) || StringUtility.isEmpty(txtPassword) || isRegistration
				&& (StringUtility.isEmpty(txtFirstName) || StringUtility.isEmpty(txtLastName))) {
			new DialogMessage(this, getString(R.string.message_please_input_required_field)).show();
		} else if (!StringUtility.checkEmail2(email)) {
			new DialogMessage(this, getString(R.string.lbl_email_failed)).show();
		} else if (!isRegistration) {
			signIn(email, password);
		} else {
			// Both registration paths then sign in with the same email and password, so they
			// finish exactly as a plain sign-in does.
			ModelManagerListener signInAfter = new ModelManagerListener() {
				@Override
				public void onSuccess(String response) {
					signIn(email, password);
				}

				@Override
				public void onWSError() {
				}
			};
			// Completing a scanned account sends its id, the password and the names, but not the
			// email field, so editing the email has no effect on this path.
			if (GlobalValue.isRegisterUserByQrCode && scannedUserId.length() > 0) {
				ModelManager.updateUser(this, scannedUserId, password, text(txtFirstName), text(txtLastName),
						null, "", false, signInAfter);
			} else {
				// Without a scanned account, the typed email names a new account.
				ModelManager.createUser(this, email, password, text(txtFirstName), text(txtLastName), null,
						signInAfter);
			}
		}
	}

	private void signIn(final String email, final String password) {
		ModelManager.loginNormal(this, new ModelManagerListener() {
			@Override
			public void onSuccess(String response) {
				// Credentials are saved only after the service accepts them; status "0" marks a
				// password session, as opposed to "1" after Facebook.
				GlobalValue.preferences.putUser(email);
				GlobalValue.preferences.putPass(password);
				GlobalValue.preferences.putUsingFacebookAccountStatus("0");
				GlobalValue.loggined = true;
				// loggined is set before messages are fetched, and getListMessageAndGoHome clears
				// it again if that fetch fails.
				getListMessageAndGoHome();
			}

			@Override
			public void onWSError() {
			}
		}, email, password, true);
	}

	private void showDialogRecoverPass() {
		new DialogInput(this, getString(R.string.strLostPassTitle), getString(R.string.str_email),
				getString(R.string.strLostPass), R.string.strValider, R.string.strCancel,
				new DialogInputListenerStyleTwo() {
					@Override
					public void btnOkClick(String mail) {
						// checkEmail2 trims the input itself, and the address is trimmed again
						// before it is sent.
						if (StringUtility.checkEmail2(mail)) {
							ModelManager.recoveryPassword(self, new ModelManagerListener() {
								@Override
								public void onSuccess(String response) {
								}

								@Override
								public void onWSError() {
								}
							}, mail.trim());
						} else {
							new DialogMessage(self, getString(R.string.lbl_email_failed)).show();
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

					@Override
					public void lblGetPassWord() {
					}
				}, false, false).show();
	}

	private void connectFacebook() {
		// Only the email permission is requested; the id, email and names come from the "me"
		// request after authorization.
		facebook.authorize(this, new String[] { "email" }, new Facebook.DialogListener() {
			@Override
			public void onComplete(Bundle values) {
				try {
					// A reply that is not JSON ends the flow with a log line and no sign-in.
					JSONObject me = new JSONObject(facebook.request("me"));
					String id = ParserUtility.getStringValue(me, "id");
					// The Facebook id and token are stored before the service login, so they stay
					// saved even if that login fails.
					GlobalValue.preferences.putFacebookId(id);
					GlobalValue.preferences.putFacebookToken(facebook.getAccessToken());
					loginFacebook(id, facebook.getAccessToken(), ParserUtility.getStringValue(me, "email"),
							ParserUtility.getStringValue(me, "first_name"), ParserUtility.getStringValue(me, "last_name"));
				} catch (JSONException e) {
					DebugLog.e(TAG, "Facebook: " + e.toString());
				}
			}

			@Override
			public void onCancel() {
				DebugLog.i(TAG, "Facebook sign-in cancelled");
			}
		});
	}

	/**
	 * An account the service does not know yet is created, then logged in again.
	 */
	private void loginFacebook(final String id, final String token, final String email,
			final String firstName, final String lastName) {
		// Reset before every attempt, so a failed login leads to registration only when this
		// attempt's failure set the flag.
		GlobalValue.registerByFB = false;
		ModelManager.loginUserFacebook(this, new ModelManagerListener() {
			@Override
			public void onSuccess(String response) {
				GlobalValue.loggined = true;
				// Status "1" marks a Facebook session, as opposed to "0" after a password sign-in.
				GlobalValue.preferences.putUsingFacebookAccountStatus("1");
				getListMessageAndGoHome();
			}

			@Override
			public void onWSError() {
				if (GlobalValue.registerByFB) {
					GlobalValue.registerByFB = false;
					ModelManager.createUserByFacebook(self, email, firstName, lastName, id, token,
							new ModelManagerListener() {
								@Override
								public void onSuccess(String response) {
									// Once the account exists, the same values are logged in again
									// through this method, which resets the flag first.
									loginFacebook(id, token, email, firstName, lastName);
								}

								@Override
								public void onWSError() {
								}
							});
				}
			}
		}, id, token, true);
	}

	/**
	 * Stores the new messages as the start screen does, then opens the home tabs.
	 */
	private void getListMessageAndGoHome() {
		// The badge count is read before new messages are stored, so it reflects the state before
		// this sign-in's fetch.
		GlobalValue.badgeNumberOld = DatabaseUtility.getBadgeNumber(this, GlobalValue.userInfo.getUserId(), false);
		ModelManager.getMessage(this, new ModelManagerListener() {
			@Override
			public void onSuccess(String json) {
				ArrayList<MessageInfo> listNewMessage = ParserUtility.parserGetMessage(json);
				// New messages are inserted before expired ones are deleted, so an incoming
				// message that has already expired does not stay.
				DatabaseUtility.insertListMessage(self, new ArrayList<Object>(listNewMessage));
				DatabaseUtility.deleteExpiredMessage(self);
				goHome();
			}

			@Override
			public void onWSError() {
				// A failed fetch still opens the home tabs, but in offline mode and with loggined
				// cleared.
				GlobalValue.isInOfflineMode = true;
				GlobalValue.loggined = false;
				goHome();
			}
		}, GlobalValue.userInfo.getUserId(), GlobalValue.preferences.getLastOfferId(), false, true);
	}

	private void goHome() {
		// finish removes this screen from the back stack, so Back on the home tabs does not return
		// here.
		gotoActivity(this, HomeActivity.class);
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled scan, as Back in CaptureActivity returns, skips the lookup.
		if (resultCode == Activity.RESULT_OK && data.getStringExtra("QrCode") != null) {
			ModelManager.getUserByQrCode(this, new ModelManagerListener() {
				@Override
				public void onSuccess(String json) {
					try {
						JSONObject jsonObj = new JSONObject(json);
						// The service resolves the scanned code to an account; its usr_id, mail,
						// prenom and nom fill the registration form and switch to it.
						fillScannedUser(ParserUtility.getStringValue(jsonObj, "usr_id"),
								ParserUtility.getStringValue(jsonObj, "mail"),
								ParserUtility.getStringValue(jsonObj, "prenom"),
								ParserUtility.getStringValue(jsonObj, "nom"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onWSError() {
				}
			}, data.getStringExtra("QrCode"));
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is consumed and handed to quitApp instead of closing only this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			quitApp(this);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}

/*
 * Drives the connection screen reached from the first-time screen: sign-in and its input checks,
 * registration, completing an account from a scanned card, password recovery, and Facebook sign-in
 * with an account set through Facebook.setAccount. The screen field holds the ConnectionActivity
 * that type and validate act on, so openTab or a direct build must come first. A successful flow
 * is confirmed by following to HomeActivity and then reading GlobalValue or the server's user
 * records.
 */
package com.vellero.youfidcustomer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.facebook.android.Facebook;
import com.vellero.youfidcustomer.app.config.GlobalValue;
import com.vellero.youfidcustomer.app.config.WebServiceConfig;
import com.vellero.youfidcustomer.app.modelmanager.ModelManager;
import com.vellero.youfidcustomer.app.modelmanager.ModelManagerListener;
import com.vellero.youfidcustomer.app.screen.ConnectionActivity;
import com.vellero.youfidcustomer.app.screen.FirstTimeLaunchActivity;
import com.vellero.youfidcustomer.app.screen.YouFIDCustomerActivity;
import com.vellero.youfidcustomer.app.tabhelp.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ConnectionTest extends AppRun {
	/**
	 * Set by openTab or by a direct build; type and validate act on it.
	 */
	private ConnectionActivity screen;

	/**
	 * The Facebook account is set through a static call and startFresh does not clear it, so it is
	 * cleared after every test.
	 */
	@After
	public void noFacebookAccount() {
		Facebook.setAccount(null, null, null, null, null);
	}

	private ConnectionActivity openTab(int button) {
		// The button pressed picks the tab the connection screen opens on, register or connect, as
		// the first test tells by the registration fields' visibility.
		firstTimeScreen().findViewById(button).performClick();
		screen = follow(ConnectionActivity.class);
		return screen;
	}

	private void type(int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}

	private void validate() {
		screen.findViewById(R.id.btnValider).performClick();
	}

	@Test
	public void firstTimeButtonsOpenTheirTab() {
		assertEquals(View.VISIBLE, openTab(R.id.firstTimeRegisterBtn).findViewById(R.id.layoutEditTextRegistration).getVisibility());
		Robolectric.buildActivity(FirstTimeLaunchActivity.class).setup().get().findViewById(R.id.firstTimeConnectBtn).performClick();
		assertEquals(View.GONE, follow(ConnectionActivity.class).findViewById(R.id.layoutEditTextRegistration).getVisibility());
	}

	@Test
	public void signInStoresCredentialsAndOpensHome() {
		openTab(R.id.firstTimeConnectBtn);
		type(R.id.email, "marie.dupont@mail.example");
		type(R.id.pass1, "secret1");
		validate();
		follow(HomeActivity.class);
		assertEquals("marie.dupont@mail.example", GlobalValue.preferences.getUser());
		assertEquals("secret1", GlobalValue.preferences.getPass());
		// The server's id for the signed-in account.
		assertEquals("1", GlobalValue.userInfo.getUserId());
	}

	@Test
	public void signInRefusesEmptyMalformedAndWrongPassword() {
		openTab(R.id.firstTimeConnectBtn);
		type(R.id.email, "marie.dupont@mail.example");
		// No password yet, so the required-field message comes before any check of the email.
		validate();
		assertTrue(dialogText().contains(app.getString(R.string.message_please_input_required_field)));
		// With a password present, a malformed email is caught on the device with its own message.
		type(R.id.email, "marie.dupont");
		type(R.id.pass1, "secret1");
		validate();
		assertTrue(dialogText().contains(app.getString(R.string.lbl_email_failed)));
		type(R.id.email, "marie.dupont@mail.example");
		type(R.id.pass1, "wrong");
		validate();
		// A wrong password fails only after the server answers, hence the wait on the toast. The
		// screen stays open and no user is stored in preferences.
		await(() -> app.getString(R.string.strSignInFail).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		assertEquals("", GlobalValue.preferences.getUser());
	}

	@Test
	public void registrationSignsInAndRefusesATakenEmail() {
		openTab(R.id.firstTimeRegisterBtn);
		type(R.id.email, "marie.dupont@mail.example");
		type(R.id.pass1, "pw");
		type(R.id.fisrtName, "Marie");
		type(R.id.lastName, "Bis");
		validate();
		// The null check comes first because dialogText throws before any dialog exists.
		await(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains(app.getString(R.string.strEmailExisted)));
		// Only the email changes; the other fields keep their first values.
		type(R.id.email, "jean.neuf@mail.example");
		validate();
		follow(HomeActivity.class);
		// The user id comes from the sign-in that follows registration; the server's record under
		// it holds the new email.
		assertEquals("jean.neuf@mail.example", server.user("id", GlobalValue.userInfo.getUserId()).get("email").getAsString());
	}

	@Test
	public void scannedCardCompletesItsAccount() {
		// Set by hand because this test builds ConnectionActivity directly instead of going
		// through the launch activity.
		GlobalValue.isRegisterUserByQrCode = true;
		GlobalValue.preferences = new com.vellero.youfidcustomer.app.database.YouFIDCuscomerSharedPreferences(app);
		screen = Robolectric.buildActivity(ConnectionActivity.class, new android.content.Intent(app, ConnectionActivity.class)
				.putExtra("Tab", "0").putExtra("userId", "3").putExtra("userMail", "claire.petit@mail.example")
				.putExtra("userFirstName", "Claire").putExtra("userLastName", "Petit")).setup().get();
		assertEquals("claire.petit@mail.example", ((EditText) screen.findViewById(R.id.email)).getText().toString());
		type(R.id.pass1, "newpass");
		validate();
		follow(HomeActivity.class);
		assertEquals("newpass", server.user("id", "3").get("password").getAsString());
		assertEquals("3", GlobalValue.userInfo.getUserId());
		// The scanned-card flag is cleared once the account is completed.
		assertFalse(GlobalValue.isRegisterUserByQrCode);
	}

	@Test
	public void forgottenPasswordGoesToTheRecoveryCall() {
		openTab(R.id.firstTimeConnectBtn).findViewById(R.id.btnForgetPassword).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.txtInput)).setText("paul.martin@mail.example");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		await(() -> dialogText().contains(app.getString(R.string.srtRecover_password_success)));
		// recoveryMails lists each address the server got a recovery call for, first to last.
		assertEquals("paul.martin@mail.example", server.recoveryMails.get(0));
		// The screen field still refers to the connection screen, since recovery only shows
		// dialogs.
		screen.findViewById(R.id.btnForgetPassword).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.txtInput)).setText("nobody@mail.example");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		// An address the server does not know ends with the server's error text in a dialog.
		await(() -> dialogText().contains("Adresse e-mail inconnue"));
	}

	@Test
	public void facebookSignInCreatesThenLogsInANewAccount() {
		openTab(R.id.firstTimeConnectBtn).findViewById(R.id.btnConnectFacebook).performClick();
		// With no account set, tapping the button starts no activity.
		assertNull(shadowOf(app).getNextStartedActivity());
		Facebook.setAccount("fb-77", "tok-77", "luc.fb@mail.example", "Luc", "Facebook");
		screen.findViewById(R.id.btnConnectFacebook).performClick();
		follow(HomeActivity.class);
		// The new server record is bound to the Facebook id, and preferences keep that id with a
		// using-Facebook status of 1.
		assertEquals("fb-77", server.user("email", "luc.fb@mail.example").get("fb_id").getAsString());
		assertEquals("fb-77", GlobalValue.preferences.getFacebookId());
		assertEquals("1", GlobalValue.preferences.getUsingFacebookAccountStatus());
	}

	@Test
	public void facebookRegistrationThatGetsNoAnswerEndsInAnError() {
		openTab(R.id.firstTimeConnectBtn);
		final boolean[] failed = new boolean[1];
		String url = WebServiceConfig.URL_REGISTER_CUSTOMER;
		// Nothing listens on port 1 of loopback, so the call fails at connect and must reach
		// onWSError. The URL is a static that startFresh does not restore, hence the finally
		// block.
		WebServiceConfig.URL_REGISTER_CUSTOMER = "http://127.0.0.1:1/registerCustomer.php";
		try {
			ModelManager.createUserByFacebook(screen, "luc.fb@mail.example", "Luc", "Facebook", "fb-77", "tok-77", new ModelManagerListener() {
				@Override
				public void onSuccess(String response) {
				}

				@Override
				public void onWSError() {
					failed[0] = true;
				}
			});
			await(() -> failed[0]);
		} finally {
			WebServiceConfig.URL_REGISTER_CUSTOMER = url;
		}
	}

	@Test
	public void facebookSignInOfAKnownAccount() {
		Facebook.setAccount("fb-1002", "tok", "paul.martin@mail.example", "Paul", "Martin");
		openTab(R.id.firstTimeConnectBtn).findViewById(R.id.btnConnectFacebook).performClick();
		follow(HomeActivity.class);
		assertEquals("2", GlobalValue.userInfo.getUserId());
	}

	@Test
	public void storedFacebookAccountSignsInByItself() {
		// storedAccount gives the first-launch flags and location; the Facebook id and token added
		// next are what the launch signs in with.
		storedAccount("", "");
		app.getSharedPreferences(GlobalValue.YOUFIDCUSTOMER_PREFERENCES, 0).edit().putString("facebookId", "fb-1002")
				.putString("facebookToken", "tok").commit();
		Robolectric.buildActivity(YouFIDCustomerActivity.class).setup();
		follow(HomeActivity.class);
		assertEquals("2", GlobalValue.userInfo.getUserId());
	}

	@Test
	public void wrongStoredPasswordGoesBackToConnection() {
		// A stored account whose password the server refuses sends the launch to the connection
		// screen instead of home.
		storedAccount("marie.dupont@mail.example", "old");
		Robolectric.buildActivity(YouFIDCustomerActivity.class).setup();
		follow(ConnectionActivity.class);
	}
}

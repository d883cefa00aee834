/*
 * Exercises the profile screen, opened from the first tab's right button. It covers the fields
 * shown, the order of validation on save, the dialog that confirms the current password, the
 * forgotten-password and terms links, logout, and the quit prompt that back raises on a tab's
 * first screen. `openProfile` signs in and keeps the opened `ProfileScreen` in `profile`, which
 * `type` acts on. `answer` fills the latest dialog's input and presses its yes button, so it
 * always targets whichever dialog opened last.
 */
package com.vellero.youfidcustomer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.vellero.youfidcustomer.app.config.GlobalValue;
import com.vellero.youfidcustomer.app.database.DatabaseUtility;
import com.vellero.youfidcustomer.app.screen.ConnectionActivity;
import com.vellero.youfidcustomer.app.screen.ProfileScreen;
import com.vellero.youfidcustomer.app.tabhelp.HomeActivity;
import com.vellero.youfidcustomer.app.tabhelp.TabGroupActivity;
import com.vellero.youfidcustomer.app.widget.pulltorefresh.PullToRefreshView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppRun {
	/**
	 * The profile screen under test; `type` needs it set, by `openProfile` or directly, before it
	 * is called.
	 */
	private ProfileScreen profile;

	private HomeActivity openProfile() {
		HomeActivity home = startSignedIn("marie.dupont@mail.example", "secret1");
		// After this click the first tab's current screen is the profile, which is why the next
		// line can cast it.
		screenOf(home, 0).findViewById(R.id.btnRight).performClick();
		profile = (ProfileScreen) screenOf(home, 0);
		return home;
	}

	private void type(int field, String text) {
		((EditText) profile.findViewById(field)).setText(text);
	}

	private void answer(String text) {
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.txtInput)).setText(text);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
	}

	@Test
	public void profileShowsAndUpdatesTheUser() {
		openProfile();
		assertEquals("marie.dupont@mail.example", ((TextView) profile.findViewById(R.id.txtEmail)).getText().toString());
		assertEquals("Dupont", ((TextView) profile.findViewById(R.id.txtLastName)).getText().toString());
		assertEquals("14/03", ((TextView) profile.findViewById(R.id.birthday)).getText().toString());

		type(R.id.txtPassword, "newpw");
		// A password and confirmation that differ are refused with a toast before anything else is
		// checked.
		type(R.id.txtPasswordConfirm, "other");
		profile.findViewById(R.id.btnValider).performClick();
		assertEquals(app.getString(R.string.str_pass_same), ShadowToast.getTextOfLatestToast());

		// Turning the PIN option on adds two checks in order: a missing confirmation PIN, then a
		// confirmation that differs.
		profile.findViewById(R.id.tglPinCode).performClick();
		type(R.id.txtPinCode, "1234");
		profile.findViewById(R.id.btnValider).performClick();
		assertEquals(app.getString(R.string.msg_please_input_pincde), ShadowToast.getTextOfLatestToast());
		type(R.id.txtValiderPinCode, "9999");
		profile.findViewById(R.id.btnValider).performClick();
		assertEquals(app.getString(R.string.msg_valider_pin_not_the_same), ShadowToast.getTextOfLatestToast());
		// matching PINs do not skip the password confirmation
		type(R.id.txtValiderPinCode, "1234");
		profile.findViewById(R.id.btnValider).performClick();
		assertEquals(app.getString(R.string.str_pass_same), ShadowToast.getTextOfLatestToast());
		// Turns the PIN option back off so the rest of the test saves without it.
		profile.findViewById(R.id.tglPinCode).performClick();

		type(R.id.txtFirstName, "Marianne");
		// With the confirmation now matching, saving opens a dialog asking for the current
		// password.
		type(R.id.txtPasswordConfirm, "newpw");
		profile.findViewById(R.id.btnValider).performClick();
		answer("wrong");
		assertTrue(dialogText().contains(app.getString(R.string.msg_incorrect_password)));
		ShadowDialog.getLatestDialog().dismiss();
		profile.findViewById(R.id.btnValider).performClick();
		// The password check is case sensitive: the upper-case form of the right password is
		// refused as well.
		answer("SECRET1");
		assertTrue(dialogText().contains(app.getString(R.string.msg_incorrect_password)));
		profile.findViewById(R.id.btnValider).performClick();
		answer("secret1");
		// One accepted save updates both the name and the password on the server, and the new
		// password is then written to the local preferences.
		await(() -> "Marianne".equals(server.user("id", "1").get("first_name").getAsString()));
		assertEquals("newpw", server.user("id", "1").get("password").getAsString());
		await(() -> "newpw".equals(GlobalValue.preferences.getPass()));
	}

	@Test
	public void forgottenPasswordAndTermsLinks() {
		openProfile();
		// With the password field emptied, saving opens a dialog whose forgotten-password link and
		// yes lead to an email prompt, and the recovery mail goes to the typed address.
		type(R.id.txtPassword, "");
		profile.findViewById(R.id.btnValider).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.lblGetPass).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		answer("marie.dupont@mail.example");
		await(() -> server.recoveryMails.contains("marie.dupont@mail.example"));
		profile.findViewById(R.id.lblGuideCondition).performClick();
		// The terms link starts an activity whose data is the terms page address.
		assertEquals("http://terms.example/cgu", shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void logoutWipesTheAccountAndGoesToConnection() {
		HomeActivity home = openProfile();
		// On the profile the right button logs out; the last offer id is reset to "0", not to an
		// empty string like the user and QR code.
		profile.findViewById(R.id.btnRight).performClick();
		follow(ConnectionActivity.class);
		assertTrue(home.isFinishing());
		assertEquals("", GlobalValue.preferences.getUser());
		assertEquals("", GlobalValue.preferences.getUserQrCode());
		assertEquals("0", GlobalValue.preferences.getLastOfferId());
		assertEquals(0, DatabaseUtility.getListMessagesPromo(app, "1").size());
		assertEquals(0, DatabaseUtility.getListMerchand(app).size());
	}

	@Test
	public void backOnATabsFirstScreenAsksThenQuits() {
		HomeActivity home = startSignedIn("marie.dupont@mail.example", "secret1");
		TabGroupActivity group = (TabGroupActivity) screenOf(home, 2).getParent();
		// Back is sent to the `TabGroupActivity` that hosts the tab's screens, as a real key press
		// would reach it.
		group.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(dialogText().contains(app.getString(R.string.quitApp)));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		assertTrue(home.isFinishing());
		// Confirming the quit clears the application's `homeActivity` reference and kills the
		// process.
		assertTrue(((AppParent) app).homeActivity == null);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void quitFinishesTheOpenDetailAndProfileWithoutTheLaunchScreen() {
		HomeActivity home = startSignedIn("marie.dupont@mail.example", "secret1");
		// a task restored without its launch screen
		((AppParent) app).youFIDCustomerActivity = null;
		Activity merchants = screenOf(home, 0);
		await(() -> GlobalValue.listMerchantInfo.size() > 0);
		((PullToRefreshView) merchants.findViewById(R.id.lsvMerchant)).getRefreshableView().performItemClick(null, 1, 1);
		Activity detail = screenOf(home, 0);
		detail.findViewById(R.id.btnRight).performClick();
		profile = (ProfileScreen) screenOf(home, 0);
		TabGroupActivity group = (TabGroupActivity) screenOf(home, 2).getParent();
		group.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		// Both screens stacked in the tab must be finished by the quit, not only the home
		// activity.
		assertTrue(detail.isFinishing());
		assertTrue(profile.isFinishing());
	}
}

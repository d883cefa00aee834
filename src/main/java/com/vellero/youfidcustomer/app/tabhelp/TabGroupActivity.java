/*
 * Runs a stack of child activities inside one tab through the LocalActivityManager, with the stack
 * of string ids mirroring the children the manager holds. push starts a child under an id and
 * shows its window, and pop destroys the top child and restarts the one beneath it. The back key
 * and a finishing child both lead to pop. The reset methods trim the stack to its first one or two
 * entries. onCreate must run before any push, because push does nothing while the stack is null.
 */
package com.vellero.youfidcustomer.app.tabhelp;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.view.Window;
import android.widget.ViewAnimator;

import com.vellero.youfidcustomer.app.AppParent;
import com.vellero.youfidcustomer.app.R;
import com.vellero.youfidcustomer.app.dialog.DialogQuestion;
import com.vellero.youfidcustomer.app.dialog.DialogQuestionListener;
import com.vellero.youfidcustomer.app.utility.DebugLog;

import java.util.Stack;

@SuppressWarnings("deprecation")
public class TabGroupActivity extends ActivityGroup {
	/**
	 * Points at the most recently created group; each subclass's onCreate passes through here, so
	 * the last tab created wins.
	 */
	public static TabGroupActivity instance;
	/**
	 * Ids in push order: index 0 is the tab's first screen and the top is the screen on display.
	 */
	public Stack<String> stack;
	/**
	 * getClass() gives the runtime subclass, so log lines carry the concrete tab group's name.
	 */
	private String TAG = getClass().getSimpleName();
	private ViewAnimator mViewAnimator;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((AppParent) this.getApplication()).homeRegister(this);
		
		// create stack
		if (stack == null)
			stack = new Stack<String>();
		instance = this;
		mViewAnimator = new ViewAnimator(this);
	}
	
	@Override
	public void onResume() {
		DebugLog.d(TAG, "OnResume");
		super.onResume();
		
		System.gc();
	}
	
	/**
	 * A child that finishes is handled as a pop, so the group stays alive and the previous child
	 * is shown again.
	 */
	@Override
	public void finishFromChild(final Activity child) {
		// each child activity must call group.finishFromChild to close at main
		// activity
		pop();
	}
	
	@Override
	public void onBackPressed() {
		// With one entry left, pop destroys it and sets no new content; the subclasses catch that
		// case in onKeyUp and ask to quit first.
		pop();
	}
	
	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle("Context Menu");
		menu.add("Item");
	}
	
	/**
	 * The id is recorded only if the manager returns a window, so a failed start leaves the stack
	 * unchanged. Pushing an id already on the stack adds it a second time.
	 */
	public void push(final String id, final Intent intent) {
		final Window window = getLocalActivityManager().startActivity(id, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		if (window != null && stack != null) {
			stack.push(id);
			setContentView(window.getDecorView());
			
			// This is the top index rather than the size: after the first push it logs 0.
			final int index = stack.size() - 1;
			DebugLog.d("Number ", "Stack size " + index);
		}
	}
	
	/**
	 * Destroys every child above index 0 from the top down, then restarts the bottom one with its
	 * own intent and shows it. With [A, B, C], i=2 removes C and i=1 removes B, leaving [A]. On an
	 * empty stack the loop does nothing and peek throws EmptyStackException, which is caught and
	 * printed.
	 */
	public void resetChildActivities() {
		try {
			DebugLog.d("TabGroupActivity", "Start reset to first activity");
			final LocalActivityManager mgr = getLocalActivityManager();
			
			final int index = stack.size() - 1;
			DebugLog.d("TabGroupActivity", "Stack size " + index);
			
			for (int i = index; i > 0; i--) {
				DebugLog.d("TabGroupActivity", "Start to destroy : " + stack.get(i));
				mgr.destroyActivity(stack.get(i), true);
				stack.remove(i);
			}
			
			// The bottom child was never destroyed, so its intent can still be read from the
			// manager.
			final Intent MyIntent = mgr.getActivity(stack.peek()).getIntent();
			
			final Window newWindow = mgr.startActivity(stack.peek(), MyIntent);
			
			setContentView(newWindow.getDecorView());
			
			System.gc();
			
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same trimming to the first entry, but nothing is restarted and the content view is left as
	 * it was, so the caller must show a screen.
	 */
	public void resetActivities() {
		try {
			DebugLog.d("TabGroupActivity", "Start reset to first activity");
			final LocalActivityManager mgr = getLocalActivityManager();
			
			final int index = stack.size() - 1;
			DebugLog.d("TabGroupActivity", "Stack size " + index);
			
			for (int i = index; i > 0; i--) {
				DebugLog.d("TabGroupActivity", "Start to destroy : " + stack.get(i));
				mgr.destroyActivity(stack.get(i), true);
				stack.remove(i);
			}
			
			System.gc();
			
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Keeps the bottom two entries: with [A, B, C, D] the loop removes D and C and stops at i=1,
	 * leaving [A, B]. A stack of one or two entries is left as it is.
	 */
	public void resetActivitiesAfterTop() {
		try {
			DebugLog.d("TabGroupActivity", "Start reset to first activity");
			final LocalActivityManager mgr = getLocalActivityManager();
			
			final int index = stack.size() - 1;
			DebugLog.d("TabGroupActivity", "Stack size " + index);
			
			if (index > 0) {
				for (int i = index; i > 1; i--) {
					DebugLog.d("TabGroupActivity", "Start to destroy : " + stack.get(i));
					mgr.destroyActivity(stack.get(i), true);
					stack.remove(i);
				}
			}
			
			System.gc();
			
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Destroys the top child. If one remains, it restarts that child from its stored intent with
	 * FLAG_ACTIVITY_SINGLE_TOP, shows its window and plays the slide animation. If the stack is
	 * now empty, the old content stays on screen.
	 */
	public void pop() {
		if (stack != null) {
			DebugLog.d(TAG, "On back pressed . Stack Size :" + stack.size());
			
			final LocalActivityManager mgr = getLocalActivityManager();
			if (stack.size() > 0) {
				mgr.destroyActivity(stack.pop(), true);
				if (stack.size() > 0) {
					final Intent MyIntent = mgr.getActivity(stack.peek()).getIntent();
					final Window newWindow = mgr.startActivity(stack.peek(), MyIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
					setContentView(newWindow.getDecorView());
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				}
			}
		}
	}
	
	/**
	 * Builds the confirm dialog on the parent's context, because this group is itself embedded in
	 * the tab host. OK runs the application's teardown, opens the home screen and ends the
	 * process; No only closes the dialog.
	 */
	public void quitApp() {
		final Context context = this.getParent();
		final String message = this.getString(R.string.quitApp);
		final String title = context.getString(R.string.lbl_dialog_title_Error);
		final DialogQuestion dialog = new DialogQuestion(context, title, message, new DialogQuestionListener() {
			
			@Override
			public void btnOkClick() {
				DebugLog.e(TAG, "^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");
				DebugLog.e(TAG, "EXIT APP");
				final AppParent myApp = (AppParent) getApplication();
				DebugLog.e(TAG, "1");
				
				myApp.distroyMethod();
				DebugLog.e(TAG, "2");
				
				// The home intent is sent before the process is killed, so the user lands on the
				// launcher.
				final Intent startMain = new Intent(Intent.ACTION_MAIN);
				startMain.addCategory(Intent.CATEGORY_HOME);
				startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				DebugLog.e(TAG, "3");
				
				TabGroupActivity.this.startActivity(startMain);
				DebugLog.e(TAG, "4");
				
				DebugLog.e(TAG, "5");
				android.os.Process.killProcess(android.os.Process.myPid());
				android.os.Process.killProcess(android.os.Process.myTid());
				android.os.Process.killProcess(android.os.Process.myUid());
				DebugLog.e(TAG, "6");
				
			}
			
			@Override
			public void btnNoClick() {
				
			}
		});
		dialog.show();
	}
	
}

/*
 * Shows a title-less dialog on a transparent window with a message and an indeterminate progress
 * bar. The message is stored by the constructor and only put into the view in onCreate, once the
 * layout exists.
 */
package com.vellero.youfidcustomer.app.utility;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vellero.youfidcustomer.app.R;

public class ProgressDialogStyle_1 extends Dialog {

	private ProgressBar mProgress;
	private int mProgressStatus = 0;
	public Handler mHandler = new Handler();
	public Context context;
	private TextView message;
	private String strMessage;

	public ProgressDialogStyle_1(Context context, String strMessage) {
		super(context);
		this.context = context;
		this.strMessage = strMessage;
		// This has to run before setContentView in onCreate, or the window refuses the feature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawableResource(R.color.transparent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_dialog_1);

		message = (TextView) findViewById(R.id.progressDialogMessage);
		message.setText(strMessage);
		
		mProgress = (ProgressBar) findViewById(R.id.progress_bar);
		// MULTIPLY tints the spinner's existing drawable with light grey rather than replacing its
		// colour.
		mProgress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#EEEEEE"), PorterDuff.Mode.MULTIPLY);

	}

	public void onDismiss() {
		this.dismiss();
	}

}

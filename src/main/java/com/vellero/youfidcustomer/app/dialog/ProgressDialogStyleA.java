/*
 * Shows a modal, untitled spinner with a message, laid out by progress_dialog_1. The message is
 * stored at construction and placed in the text view in onCreate, where the indeterminate drawable
 * is also tinted; onDismiss simply closes the dialog.
 */
package com.vellero.youfidcustomer.app.dialog;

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

public class ProgressDialogStyleA extends Dialog{
	private int mProgressStatus = 0;
	public Handler mHandler = new Handler();
	
	public Context context;
	private String strMessage;
	private TextView message;
	private ProgressBar mProgress;
	
	public ProgressDialogStyleA(Context context,String message) {
		super(context);
		this.context = context;
		strMessage = message;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.color.transparent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.progress_dialog_1);
		
		message = (TextView)findViewById(R.id.progressDialogMessage);
		message.setText(strMessage);
		
		mProgress = (ProgressBar) findViewById(R.id.progress_bar);
		// MULTIPLY scales each of the spinner's colour channels by the parsed colour, so the
		// animation keeps its shape but changes tint.
		mProgress.getIndeterminateDrawable().setColorFilter(
				Color.parseColor("#EEEEEE"), PorterDuff.Mode.MULTIPLY);
	}
	
	public void onDismiss(){
		dismiss();
	}
}

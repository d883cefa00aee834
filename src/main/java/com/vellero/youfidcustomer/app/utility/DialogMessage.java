/*
 * Single-button message dialog. Its title and message come from either a string resource or plain
 * text, and the title defaults to the error title resource. Pressing the yes button notifies the
 * listener, if one is set, and then dismisses the dialog.
 */
package com.vellero.youfidcustomer.app.utility;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.vellero.youfidcustomer.app.R;

public class DialogMessage extends Dialog implements OnClickListener {
	private DialogButtonClickListener listener;
	/**
	 * A value of 0 means no resource was given, so onCreate shows strMessage instead.
	 */
	private int idMessage = 0;
	/**
	 * Non-zero by default, so the resource title is shown unless the four-argument constructor
	 * sets this to 0.
	 */
	private int idTitle = R.string.lbl_dialog_title_Error;
	private String strMessage,strTitle = "";

	public DialogMessage(Context context,int idMessage) {
		super(context);
		this.idMessage = idMessage;
		this.listener = null;
	}

	public DialogMessage(Context context, String msg) {
		super(context);
		this.strMessage = msg;
		this.listener = null;
	}

	public DialogMessage(Context context, String msg,DialogButtonClickListener listener) {
		super(context);
		this.strMessage = msg;
		this.listener = listener;
	}
	public DialogMessage(Context context, String title,String msg,DialogButtonClickListener listener) {
		super(context);
		this.strMessage = msg;
		this.strTitle = title;
		// Zeroing the id makes onCreate show the given title text instead of the default resource.
		this.idTitle = 0;
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, because window features can't be requested once content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		
		setContentView(R.layout.dialog_message);
		
		final TextView lblTitle = (TextView) findViewById(R.id.lbl_title);
		final TextView lblMessage = (TextView) findViewById(R.id.lblMessage);
		
		final View btnOK = findViewById(R.id.btn_yes);
		
		btnOK.setOnClickListener(this);
		
		if(idTitle !=0)
		{
			lblTitle.setText(idTitle);
		}
		else
		{
			lblTitle.setText(strTitle);
		}
		
		if(idMessage !=0)
		{
			lblMessage.setText(idMessage);
		}
		else
		{
			lblMessage.setText(strMessage);
		}
		
	}

	@Override
	public void onClick(View v) {
		// Only the yes button is wired to this listener, so other ids fall through without effect.
		switch (v.getId()) {
		case R.id.btn_yes:
			if(listener!=null)
			{
				listener.btnOkClick();
			}
			dismiss();
			break;
		default:
			break;
		}
	}
}

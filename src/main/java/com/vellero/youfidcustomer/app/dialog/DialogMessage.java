/*
 * Dialog that shows a message with an optional title and a single OK button. The constructors
 * store the message text, a title, a string resource id or a listener. onCreate inflates the
 * layout, shows the message through setLblMessage, and replaces the layout's title only when
 * strTitle is non-empty. Pressing OK notifies the listener when one is set and then dismisses the
 * dialog.
 */
package com.vellero.youfidcustomer.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.vellero.youfidcustomer.app.R;

public class DialogMessage extends Dialog implements OnClickListener {

	private TextView lblMessage, lblTitle;

	private Button btnOk;

	private String strMsg;

	public Context context;

	private String strTitle = "";

	/**
	 * A non-zero value is a string resource id that setLblMessage shows in place of strMsg.
	 */
	private int idMessage = 0;

	private DialogMessageListener listener;

	public DialogMessage(Context context, String strMsg,
			DialogMessageListener listener) {
		super(context);
		this.context = context;
		this.strMsg = strMsg;
		this.listener = listener;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.color.transparent);
	}

	public DialogMessage(Context context, String strTitle, String strMsg,
			DialogMessageListener listener) {
		super(context);
		this.context = context;
		this.strMsg = strMsg;
		this.strTitle = strTitle;
		this.listener = listener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.color.transparent);
	}

	public DialogMessage(Context context, String strMsg) {
		super(context);
		this.context = context;
		this.strMsg = strMsg;
		this.listener = null;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.color.transparent);
	}

	public DialogMessage(Context context, String strTitle, String strMsg) {
		super(context);
		this.context = context;
		this.strMsg = strMsg;
		this.strTitle = strTitle;
		this.listener = null;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.color.transparent);
	}

	/**
	 * The message comes from this resource id, and strTitle stays "", so the layout's title is
	 * kept.
	 */
	public DialogMessage(Context context, int idMessage) {
		super(context);
		this.idMessage = idMessage;
		this.listener = null;
	}

	public DialogMessage(Context context) {
		super(context);
		this.context = context;
		this.strMsg = "";
		this.strTitle = "";
		this.listener = null;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.color.transparent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_message);

		btnOk = (Button) findViewById(R.id.btn_yes);
		btnOk.setOnClickListener(this);

		lblMessage = (TextView) findViewById(R.id.lblMessage);
		setLblMessage(strMsg);
		lblTitle = (TextView) findViewById(R.id.lbl_title);
		if (!strTitle.equalsIgnoreCase("")) {
			lblTitle.setText(strTitle);
		}

	}

	@Override
	public void onClick(View v) {
		if (v == btnOk) {
			if (listener != null) {
				listener.btnOkClick();
			}
			dismiss();
		}
	}

	/**
	 * A non-zero idMessage wins over the text passed in. lblMessage is only assigned in onCreate,
	 * so this must be called after the dialog has been created.
	 */
	public void setLblMessage(String strMessage) {
		if (idMessage != 0) {
			lblMessage.setText(idMessage);
		} else {
			lblMessage.setText(strMessage);
		}
	}

}

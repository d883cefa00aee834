/*
 * Dialog with a title, a message, one text field, OK and cancel buttons, and an optional
 * underlined link label. The constructors only store texts, flags and the listener, and onCreate
 * inflates the layout and applies them to the views. On a click the listener gets the entered
 * text, the cancel, or the link event, and is then asked to hide the keyboard for the field. OK
 * and cancel also dismiss the dialog; the link click leaves it open.
 */
package com.vellero.youfidcustomer.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.vellero.youfidcustomer.app.R;

public class DialogInput extends Dialog implements OnClickListener {

	protected TextView lblMessage,lbl_title;

	protected EditText txtInput;

	private Button btnYes, btnNo;

	private Context context;

	protected DialogInputListenerStyleTwo listener;

	private TextView lblGetPass;

	private boolean showGetPass;

	protected String strQuestion = "";

	protected String strTitle = "";

	/**
	 * Button labels. When a label is left "", onCreate keeps the layout's own text, because it
	 * only overrides non-empty values.
	 */
	protected String strHint = "";
	protected String strOk = "";
	protected String strCancel = "";

	protected boolean isPasswordField = false;
	
	public DialogInput(Context context, String title, String hint, String content,
			int strOkId, int strCancelId, DialogInputListenerStyleTwo listener,
			boolean ispasswordField, boolean showGetPass) {
		super(context);
		this.context = context;
		this.strQuestion = content;
		this.strTitle = title;
		this.strHint = hint;
		this.isPasswordField = ispasswordField;
		this.listener = listener;
		// The labels are resolved from string resource ids here, so both ids must be valid, or
		// getString throws Resources.NotFoundException.
		this.strCancel = context.getString(strCancelId);
		this.strOk = context.getString(strOkId);
		this.showGetPass = showGetPass;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.color.transparent);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}
	
	/**
	 * Without label ids, strOk and strCancel stay "", so the layout's button texts are kept and
	 * the field is a plain text field.
	 */
	public DialogInput(Context context, String title, String hint, String content,
			DialogInputListenerStyleTwo listener, boolean showGetPass) {
		super(context);
		this.context = context;
		this.strQuestion = content;
		this.strTitle = title;
		this.strHint = hint;
		this.listener = listener;
		this.showGetPass = showGetPass;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.color.transparent);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}
	
	/**
	 * With no listener, OK and cancel only dismiss the dialog, and the link does nothing.
	 */
	public DialogInput(Context context, boolean showGetPass) {
		super(context);
		this.context = context;
		this.strQuestion = "";
		this.strTitle = "";
		this.strHint = "";
		this.listener = null;
		this.showGetPass = showGetPass;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.color.transparent);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_input);

		btnYes = (Button) findViewById(R.id.btn_yes);
		btnNo = (Button) findViewById(R.id.btn_no);
		
		lbl_title = (TextView) findViewById(R.id.lbl_title);
		lbl_title.setText(strTitle);
		
		lblMessage = (TextView) findViewById(R.id.lblMessage);
		lblMessage.setText(strQuestion);

		lblGetPass = (TextView) findViewById(R.id.lblGetPass);
		lblGetPass.setOnClickListener(this);
		
		if (showGetPass)
		{
			// The underline flag is ORed into the existing paint flags so the other flags are
			// kept.
			lblGetPass.setPaintFlags( lblGetPass.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		}
		else {
			lblGetPass.setVisibility(View.GONE);
		}
		if (!strOk.equalsIgnoreCase("")) {
			btnYes.setText(strOk);
		}
		if (!strCancel.equalsIgnoreCase("")) {
			btnNo.setText(strCancel);
		}
		btnYes.setOnClickListener(this);
		btnNo.setOnClickListener(this);

		txtInput = (EditText) findViewById(R.id.txtInput);

		txtInput.setHint(strHint);

		// A password variation only takes effect when combined with its input class, so both bits
		// are set.
		if (isPasswordField) {
			txtInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
					| InputType.TYPE_CLASS_TEXT);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btnNo) {
			if (listener != null) {
				listener.btnNoClick();
				// The keyboard is hidden after the callback and before the dialog is dismissed.
				listener.hideKeyboard(txtInput);
			}
			dismiss();
		} else if (v == btnYes) {
			if (listener != null) {
				listener.btnOkClick(txtInput.getText().toString());
				listener.hideKeyboard(txtInput);
			}
			dismiss();
		} else if (v == lblGetPass) {
			if (listener != null) {
				listener.lblGetPassWord();
				listener.hideKeyboard(txtInput);
			}
		}
	}
}

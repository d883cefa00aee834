/*
 * Shows a modal yes/no question without a title, using the dialog_question_style_no_title layout,
 * and passes the pressed button to a DialogQuestionListener. The constructors store the message,
 * the optional button labels and the listener. onCreate, which runs on first show, binds them to
 * the views. lbl_title is declared but never looked up here, so it stays null for subclasses.
 */
package com.vellero.youfidcustomer.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.vellero.youfidcustomer.app.R;

public class DialogQuestionNoTitle extends Dialog implements android.view.View.OnClickListener{

	protected DialogQuestionListener listener ;
	protected String strQuestion  ,strOk="",strCancel="";
	protected TextView lblMessage,lbl_title;
	private Button btnYes,btnNo;
	private Context context;
	
	public DialogQuestionNoTitle(Context context) {
		super(context);
		this.context = context;
		strQuestion = "";
		listener = null;
		// Called before setContentView in onCreate because window features can't be requested
		// after content is set; the transparent background lets the layout's own shape show.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.color.transparent);
	}
	
	public DialogQuestionNoTitle(Context context,String question,DialogQuestionListener dialogQuestionListener) {
		super(context);
		this.context = context;
		this.strQuestion = question;
		this.listener = dialogQuestionListener;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.color.transparent);
	}
	
	public DialogQuestionNoTitle(Context context,String question,int strYes,int strNo,DialogQuestionListener listener) {
		super(context);
		this.context = context;
		this.strQuestion = question;
		this.listener = listener;
		this.strCancel = context.getString(strNo);
		this.strOk = context.getString(strYes);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.color.transparent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_question_style_no_title);
		
		btnYes = (Button)findViewById(R.id.btn_yes);
		btnNo = (Button)findViewById(R.id.btn_no);
		lblMessage = (TextView)findViewById(R.id.lblMessage);
		// Custom labels only replace the layout's text when they are non-empty, so the two shorter
		// constructors keep the default labels.
		if(!strOk.equalsIgnoreCase("")){
			btnYes.setText(strOk);
		}
		
		if(!strCancel.equalsIgnoreCase("")){
			btnNo.setText(strCancel);
		}
		lblMessage.setText(strQuestion);
		btnYes.setOnClickListener(this);
		btnNo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// With a null listener, either button still closes the dialog; otherwise the callback
		// fires before dismiss.
		if(v == btnNo){
			if(listener != null){
				listener.btnNoClick();
			}
			dismiss();
		}else if(v == btnYes){
			if(listener != null){
				listener.btnOkClick();
			}
			dismiss();
		}
	}
}
